package com.telravik.models.signin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a sign-in code request for a phone number; error 0 means the code was sent, and the
 * message is shown to the user either way.
 */
public class phoneSignUpResponse {

    /**
     * This is an int, so a reply without the key reads 0 and is taken to mean the code was sent.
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
