package com.telravik.main_app.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the profile endpoints send it; the keys are those of the ad owner.
 */
public class User {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The phone is a string, so a leading zero or plus sign survives, e.g. "007" stays "007".
     */
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("avatar")
    @Expose
    private String avatar;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }
}
