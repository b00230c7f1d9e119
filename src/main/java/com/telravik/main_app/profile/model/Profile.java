package com.telravik.main_app.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The loaded profile (user, favourite ads and own ads), cached in a shared instance so the profile
 * screen loads it from the server only while the cache holds no data.
 */
public class Profile {

    private static Profile instance;

    @SerializedName("error")
    @Expose
    private int error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public static Profile getInstance() {
        if (instance == null) {
            instance = new Profile();
        }
        return instance;
    }

    /**
     * Replaces the cache outright. Passing null makes the next getInstance create an empty Profile
     * whose data is null, so the screen loads again.
     */
    public static void setInstance(Profile newInstance) {
        instance = newInstance;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
