/*
 * Gson fills four fields from one notification object, and the same four cross a parcel in a fixed
 * order: id, text, icon, date. id is public and read directly; the other three are read through
 * getters.
 */
package com.telravik.models.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification of the user; tapping it opens the ad whose id is in id. Parcelable because the
 * list is kept in the screen's arguments while the ad is open.
 */
public class CarNotification implements Parcelable {

    /**
     * Filled from the ad_id key, so this is the ad's id, not the notification's own; it is 0 when
     * the key is missing.
     */
    @SerializedName("ad_id")
    @Expose
    public int id;
    /**
     * The key is matched letter for letter against the JSON, so a reply spelled any other way
     * leaves the text null.
     */
    @SerializedName("notifcation_text")
    @Expose
    private String notifcation_text;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("date")
    @Expose
    private String date;

    public CarNotification() {
    }

    /**
     * Reads one int and then three strings, the same order writeToParcel writes them.
     */
    protected CarNotification(Parcel in) {
        id = in.readInt();
        notifcation_text = in.readString();
        icon = in.readString();
        date = in.readString();
    }

    public static final Creator<CarNotification> CREATOR = new Creator<CarNotification>() {
        @Override
        public CarNotification createFromParcel(Parcel in) {
            return new CarNotification(in);
        }

        @Override
        public CarNotification[] newArray(int size) {
            return new CarNotification[size];
        }
    };

    public String getNotifcation_text() {
        return notifcation_text;
    }

    public String getIcon() {
        return icon;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(notifcation_text);
        dest.writeString(icon);
        dest.writeString(date);
    }
}
