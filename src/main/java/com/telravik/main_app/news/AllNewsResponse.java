/*
 * Holds the unfiltered news page as Gson reads it: error, message and a data bean with three
 * article lists. The article bean has setters and no getters for its own values, so it can be
 * filled field by field, and its author starts as an empty bean whose name is set later. The
 * featured and most-read beans are subclasses that add nothing, so all three lists take the same
 * fields and setters.
 */
package com.telravik.main_app.news;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The unfiltered news page; its article beans are also built by the news adapters from a
 * SearchNewsResponse (switchData), every value as a string.
 */
public class AllNewsResponse {

    /**
     * Kept as a string here, unlike the int error of the details and comment replies.
     */
    @SerializedName("error")
    private String error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataBean data;

    public static class DataBean {
        @SerializedName("articles")
        private ArrayList<ArticlesBeanX> articles;
        @SerializedName("featured_articles")
        private ArrayList<FeaturedArticlesBean> featuredArticles;
        @SerializedName("most_readed_articles")
        private ArrayList<MostReadedArticlesBean> mostReadedArticles;

        /**
         * Only the name is kept; an avatar key in the JSON has no field here, so Gson drops it.
         */
        public static class AuthorBean {
            @SerializedName("name")
            private String name;

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * An article; a new one already holds an empty author, whose name the adapters set.
         */
        public static class ArticlesBeanX {
            @SerializedName("id")
            private String id;
            @SerializedName("title")
            private String title;
            @SerializedName("body")
            private String body;
            @SerializedName("featured_image")
            private String featuredImage;
            @SerializedName("updated_at")
            private String updatedAt;
            @SerializedName("category_id")
            private String categoryId;
            @SerializedName("category_name")
            private String categoryName;
            @SerializedName("reads")
            private String reads;
            @SerializedName("published")
            private String published;
            /**
             * Built together with the bean, so an article made with new always has an author to
             * name, and a parsed article whose JSON lacks the author key keeps this empty one.
             */
            @SerializedName("author")
            private AuthorBean author = new AuthorBean();

            public AuthorBean getAuthor() {
                return author;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public void setFeaturedImage(String featuredImage) {
                this.featuredImage = featuredImage;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public void setReads(String reads) {
                this.reads = reads;
            }

            public void setPublished(String published) {
                this.published = published;
            }
        }

        /**
         * Adds no fields: a featured bean is an ArticlesBeanX, so it is built and filled with the
         * same setters.
         */
        public static class FeaturedArticlesBean extends ArticlesBeanX {
        }

        public static class MostReadedArticlesBean extends ArticlesBeanX {
        }
    }
}
