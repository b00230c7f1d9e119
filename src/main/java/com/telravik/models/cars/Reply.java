package com.telravik.models.cars;

import com.telravik.models.cars.carlist.Owner;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply under a comment on an ad; the writer comes in the same shape as an ad owner.
 */
public class Reply {

    /**
     * These are the same keys as Comment without ad_id and replies, so replies never nest further.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * This is null when the reply has no user key.
     */
    @SerializedName("user")
    @Expose
    private Owner user;

    public int getId() {
        return id;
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
}
