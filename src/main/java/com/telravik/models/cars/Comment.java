package com.telravik.models.cars;

import com.telravik.models.cars.carlist.Owner;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A comment on an ad with its replies; the writer comes in the same shape as an ad owner. replies
 * stays null when the key is missing.
 */
public class Comment {

    /**
     * Primitive ids read 0 when their key is missing.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("ad_id")
    @Expose
    private int adId;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * The date is kept as the server's text; nothing here parses it.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("user")
    @Expose
    private Owner user;
    /**
     * Callers must check for null before iterating.
     */
    @SerializedName("replies")
    @Expose
    private ArrayList<Reply> replies = null;

    public int getId() {
        return id;
    }

    public int getAdId() {
        return adId;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Owner getUser() {
        return user;
    }

    public ArrayList<Reply> getReplies() {
        return replies;
    }
}
