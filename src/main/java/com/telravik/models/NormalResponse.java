package com.telravik.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain server reply: error 0 means done, -1 means the token was not accepted (sign in again),
 * any other value comes with a message to show.
 */
public class NormalResponse {

    /**
     * This is a primitive, so a reply without the key reads 0, which means done.
     */
    @SerializedName("error")
    @Expose
    private int error;
    @SerializedName("message")
    @Expose
    private String message;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
