/*
 * Holds one page of news search results as Gson reads it: a data bean with categories, tags and
 * three article lists, plus paging links and a meta bean with the current page. The shared object
 * from getInstance receives each reply through its setters, each of which marks it changed for
 * Observable; observers hear of it only when a caller then runs notifyObservers. The three article
 * lists use three different beans: list articles keep every value as a string, featured ones hold
 * only id, title and image, and most-read ones keep ids and counters as ints.
 */
package com.telravik.main_app.news;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Observable;

/**
 * One page of the news list with its categories, tags, featured and most-read articles; the news
 * screens copy each reply into the shared instance from getInstance. Here error and the page
 * number are strings, which the screens parse.
 */
public class SearchNewsResponse extends Observable {

    /**
     * Created on the first getInstance call and shared by every later caller; the setters below
     * replace its parts in place rather than the object itself.
     */
    private static SearchNewsResponse instance;

    /**
     * Checking it as a number needs a parse, e.g. "0" to 0, and a missing key leaves it null,
     * which Integer.parseInt rejects with a NumberFormatException.
     */
    @SerializedName("error")
    private String error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataBean data;
    @SerializedName("links")
    private LinksBean links;
    @SerializedName("meta")
    private MetaBean meta;

    public static SearchNewsResponse getInstance() {
        if (instance == null) {
            instance = new SearchNewsResponse();
        }
        return instance;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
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

    /**
     * Replaces the whole data bean, so selected flags set on the old categories or tags do not
     * carry over; the new beans start unselected.
     */
    public void setData(DataBean data) {
        this.data = data;
        setChanged();
    }

    public LinksBean getLinks() {
        return links;
    }

    public void setLinks(LinksBean links) {
        this.links = links;
        setChanged();
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
        setChanged();
    }

    /**
     * The four paging keys, kept as strings as they arrive.
     */
    public static class LinksBean {
        @SerializedName("first")
        private String first;
        @SerializedName("last")
        private String last;
        @SerializedName("prev")
        private String prev;
        @SerializedName("next")
        private String next;
    }

    public static class MetaBean {
        /**
         * A string like error; reading the page as a number needs a parse, e.g. "3" to 3.
         */
        @SerializedName("current_page")
        private String currentPage;

        public String getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * Each list is null when its key is missing from the JSON and empty when the key holds an
     * empty array, so callers that read a size must tell these cases apart.
     */
    public static class DataBean {
        @SerializedName("categories")
        private ArrayList<CategoriesBean> categories;
        @SerializedName("tags")
        private ArrayList<TagsBeanXX> tags;
        @SerializedName("articles")
        private ArrayList<ArticlesBeanX> articles;
        @SerializedName("featured_articles")
        private ArrayList<FeaturedArticlesBean> featuredArticles;
        @SerializedName("most_readed_articles")
        private ArrayList<MostReadedArticlesBean> mostReadedArticles;

        public ArrayList<CategoriesBean> getCategories() {
            return categories;
        }

        public ArrayList<TagsBeanXX> getTags() {
            return tags;
        }

        public ArrayList<ArticlesBeanX> getArticles() {
            return articles;
        }

        public ArrayList<FeaturedArticlesBean> getFeaturedArticles() {
            return featuredArticles;
        }

        public ArrayList<MostReadedArticlesBean> getMostReadedArticles() {
            return mostReadedArticles;
        }

        /**
         * A news category; selected marks the one chosen in the category row (not from JSON).
         */
        public static class CategoriesBean {
            @SerializedName("id")
            private String id;
            @SerializedName("category_name")
            private String categoryName;
            /**
             * False on each freshly parsed category; keeping a single one chosen means calling
             * setSelected(true) on it and false on the rest, as nothing here clears the others.
             */
            private boolean selected;

            public String getId() {
                return id;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /**
         * A tag (shown as a brand with its image); selected marks the chosen one (not from JSON).
         */
        public static class TagsBeanXX {
            @SerializedName("id")
            private String id;
            @SerializedName("name")
            private String name;
            @SerializedName("image")
            private String image;
            /**
             * Independent of the category flag: a tag and a category can both be selected, because
             * the two lists are separate.
             */
            private boolean selected;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /**
         * Shared by the list and most-read articles; unlike the author in AllNewsResponse it keeps
         * the avatar too.
         */
        public static class AuthorBean {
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

        /**
         * An article of the list; the counters are strings, as the row shows them directly.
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
            /**
             * The ArticlesBeanX of AllNewsResponse has no total_comments field, so this count has
             * no place there, while reads maps onto its setReads unchanged.
             */
            @SerializedName("total_comments")
            private String totalComments;
            @SerializedName("reads")
            private String reads;
            /**
             * Only the list article carries this key; the featured and most-read beans have none.
             */
            @SerializedName("web_url")
            private String web_url;
            @SerializedName("author")
            private AuthorBean author;

            public String getId() {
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

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getTotalComments() {
                return totalComments;
            }

            public String getReads() {
                return reads;
            }

            public String getWeb_url() {
                return web_url;
            }

            public AuthorBean getAuthor() {
                return author;
            }
        }

        /**
         * A thin bean with an int id, unlike the string id of ArticlesBeanX; passing it to a
         * string setter such as setId in AllNewsResponse needs String.valueOf, e.g. 12 to "12".
         */
        public static class FeaturedArticlesBean {
            @SerializedName("id")
            private int id;
            @SerializedName("title")
            private String title;
            @SerializedName("featured_image")
            private String featuredImage;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getFeaturedImage() {
                return featuredImage;
            }
        }

        /**
         * Holds ints for id, category id, reads and published, which a missing key leaves at 0
         * rather than null, so here 0 cannot be told apart from an absent value.
         */
        public static class MostReadedArticlesBean {
            @SerializedName("id")
            private int id;
            @SerializedName("title")
            private String title;
            @SerializedName("body")
            private String body;
            @SerializedName("featured_image")
            private String featuredImage;
            @SerializedName("updated_at")
            private String updatedAt;
            @SerializedName("category_id")
            private int categoryId;
            @SerializedName("category_name")
            private String categoryName;
            @SerializedName("reads")
            private int reads;
            /**
             * An int here but a string in AllNewsResponse, so copying it across turns 1 into "1".
             */
            @SerializedName("published")
            private int published;
            /**
             * Null when the JSON has no author key; unlike AllNewsResponse, this bean creates no
             * default author.
             */
            @SerializedName("author")
            private AuthorBean author;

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

            public String getUpdatedAt() {
                return updatedAt;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public int getReads() {
                return reads;
            }

            public int getPublished() {
                return published;
            }

            public AuthorBean getAuthor() {
                return author;
            }
        }
    }
}
