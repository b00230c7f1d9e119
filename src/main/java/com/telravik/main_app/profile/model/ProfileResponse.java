package com.telravik.main_app.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a profile edit (name, mail, phone or avatar); data holds the user after the change.
 */
public class ProfileResponse {

    @SerializedName("error")
    @Expose
    private int error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private User data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public User getData() {
        return data;
    }
}
