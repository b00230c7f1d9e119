/*
 * Holds the reply to a posted comment: error, message and a data bean with the new comment and its
 * writer. The shared object from getInstance takes each reply through setters that mark it
 * changed, and observers learn of it when a caller then runs notifyObservers.
 */
package com.telravik.main_app.news;

import com.google.gson.annotations.SerializedName;

import java.util.Observable;

/**
 * Reply to a comment on an article; data holds the new comment's id, its article id (a string)
 * and its writer. Shared through getInstance like the other news replies.
 */
public class SendCommentResponse extends Observable {

    private static SendCommentResponse instance;

    @SerializedName("error")
    private int error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataBean data;

    public static SendCommentResponse getInstance() {
        if (instance == null) {
            instance = new SendCommentResponse();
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
        /**
         * A string here but an int in the CommentsBean of NewsDetailsResponse, so moving the new
         * comment into the details list needs a parse, e.g. "17" to 17.
         */
        @SerializedName("article_id")
        private String articleId;
        @SerializedName("comment")
        private String comment;
        @SerializedName("user")
        private UserBean user;

        public int getId() {
            return id;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getComment() {
            return comment;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Same two keys as the UserBean of the details comment but a separate type, so copying the
         * writer over means setting name and avatar one by one.
         */
        public static class UserBean {
            @SerializedName("name")
            private String name;
            @SerializedName("avatar")
            private String avatar;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
