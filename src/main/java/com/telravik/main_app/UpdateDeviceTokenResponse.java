package com.telravik.main_app;

import com.google.gson.annotations.SerializedName;

import java.util.Observable;

/**
 * Server reply to storing the device's push token; MainActivity copies each reply into the shared
 * instance from getInstance, so the last result can be read from anywhere.
 */
public class UpdateDeviceTokenResponse extends Observable {

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static UpdateDeviceTokenResponse instance;

    /**
     * Gson fills these fields from the JSON keys named in the annotations, not from the field
     * names.
     */
    @SerializedName("error")
    private int error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public static UpdateDeviceTokenResponse getInstance() {
        if (instance == null) {
            instance = new UpdateDeviceTokenResponse();
        }
        return instance;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
        // setChanged only marks the object; observers hear nothing until notifyObservers is
        // called, and this class never calls it.
        setChanged();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        setChanged();
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
        setChanged();
    }

    /**
     * The stored token and the phone it is linked to (empty for a guest).
     */
    public static class Data {
        @SerializedName("device_token")
        private String deviceToken;
        @SerializedName("phone_number")
        private String phoneNumber;
    }
}
