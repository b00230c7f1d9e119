/*
 * Holds the details reply for one article: error and message, then the article's counters and
 * texts and its comment list, each comment with its writer. The one shared object is reached
 * through getInstance. Each setter marks it changed through Observable, but observers are told
 * only when a caller then invokes notifyObservers, which also clears the mark. So a reply is
 * copied in with the setters and followed by one notify call, after which every observer reads the
 * same object.
 */
package com.telravik.main_app.news;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Observable;

/**
 * One article with its comments; the details screen and its view model share the instance from
 * getInstance, into which each reply is copied.
 */
public class NewsDetailsResponse extends Observable {

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static NewsDetailsResponse instance;

    @SerializedName("error")
    private int error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataBean data;

    public static NewsDetailsResponse getInstance() {
        if (instance == null) {
            instance = new NewsDetailsResponse();
        }
        return instance;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
        setChanged();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        setChanged();
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
        setChanged();
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("title")
        private String title;
        @SerializedName("body")
        private String body;
        @SerializedName("featured_image")
        private String featuredImage;
        /**
         * Read from its own key; nothing here ties it to comments.size(), and an absent key leaves
         * it 0, as with id and reads.
         */
        @SerializedName("total_comments")
        private int totalComments;
        @SerializedName("reads")
        private int reads;
        @SerializedName("comments")
        private ArrayList<CommentsBean> comments;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getFeaturedImage() {
            return featuredImage;
        }

        public int getTotalComments() {
            return totalComments;
        }

        public int getReads() {
            return reads;
        }

        public ArrayList<CommentsBean> getComments() {
            return comments;
        }

        public static class CommentsBean {
            @SerializedName("id")
            private int id;
            @SerializedName("article_id")
            private int articleId;
            @SerializedName("comment")
            private String comment;
            /**
             * Has no setter, so a comment built in code with the setters below keeps createdAt
             * null while its other fields are set.
             */
            @SerializedName("created_at")
            private String createdAt;
            @SerializedName("user")
            private UserBean user;

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Takes an int, while SendCommentResponse holds article_id as a string, so that id
             * must be parsed first, e.g. "17" to 17.
             */
            public void setArticleId(int articleId) {
                this.articleId = articleId;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * The writer is a separate UserBean; a comment made in code needs one set here before
             * getUser().getName() can be read.
             */
            public void setUser(UserBean user) {
                this.user = user;
            }

            public static class UserBean {
                @SerializedName("name")
                private String name;
                @SerializedName("avatar")
                private String avatar;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }
        }
    }
}
