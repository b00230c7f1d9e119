package com.telravik.models;

import com.telravik.models.cars.Reply;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to answering a comment; data holds the new reply.
 */
public class ReplyResponse extends NormalResponse {

    /**
     * The key is "data", as in CommentResponse, but here it holds a Reply.
     */
    @SerializedName("data")
    @Expose
    private Reply data;

    public Reply getData() {
        return data;
    }
}
