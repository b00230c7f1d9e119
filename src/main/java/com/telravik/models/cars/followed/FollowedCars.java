package com.telravik.models.cars.followed;

import android.os.Parcel;
import android.os.Parcelable;

import com.telravik.models.cars.Links;
import com.telravik.models.cars.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of the user's favourite ads with similar ads; later pages are merged into the first
 * through updateData.
 */
public class FollowedCars implements Parcelable {

    @SerializedName("error")
    @Expose
    private int error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * After a parcel round trip, data, links and meta are null, so a rebuilt copy must check
     * getData().
     */
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("links")
    @Expose
    private Links links;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public FollowedCars() {
    }

    /**
     * Only error and message cross the parcel, like MyCars.
     */
    protected FollowedCars(Parcel in) {
        error = in.readInt();
        message = in.readString();
    }

    public static final Creator<FollowedCars> CREATOR = new Creator<FollowedCars>() {
        @Override
        public FollowedCars createFromParcel(Parcel in) {
            return new FollowedCars(in);
        }

        @Override
        public FollowedCars[] newArray(int size) {
            return new FollowedCars[size];
        }
    };

    /**
     * Appends the favourite ads of a later page to this page's list; the similar ads stay those of
     * the first page.
     */
    public void updateData(Data data) {
        // this.data must already hold the first page and data must not be null. Pages append in
        // the order they are passed.
        this.data.getFavoriteAds().addAll(data.getFavoriteAds());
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

    public Links getLinks() {
        return links;
    }

    /**
     * updateData leaves links and meta alone, so a newer page's paging is set here.
     */
    public void setLinks(Links links) {
        this.links = links;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor, the int first and then the string.
        dest.writeInt(error);
        dest.writeString(message);
    }
}
