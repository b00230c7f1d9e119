package com.telravik.models;

import com.telravik.models.cars.Comment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding a comment on an ad; the JSON key "data" holds the new comment.
 */
public class CommentResponse extends NormalResponse {

    /**
     * Gson fills this from the "data" key; it stays null when the reply has no data.
     */
    @SerializedName("data")
    @Expose
    private Comment comment;

    public Comment getComment() {
        return comment;
    }
}
