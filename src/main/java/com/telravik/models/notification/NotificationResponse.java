package com.telravik.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's notifications; the screen reads the fields directly.
 */
public class NotificationResponse {

    @SerializedName("error")
    @Expose
    public int error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * This is null when the reply has no data key, so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    public ArrayList<CarNotification> data;
}
