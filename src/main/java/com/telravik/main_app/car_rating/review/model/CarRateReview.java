/*
 * Gson maps the rating review response to data, an error code and a message, and isEmpty decides
 * whether that response can be drawn. It is Parcelable so it can be passed in a navigation Bundle;
 * the parcel holds only the error code and the message.
 */
package com.telravik.main_app.car_rating.review.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarRateReview implements Parcelable {

    @SerializedName("data")
    private Data mData;
    @SerializedName("error")
    private Long mError;
    @SerializedName("message")
    private String mMessage;

    /**
     * Reads back in the order writeToParcel wrote: a presence byte, the long only if that byte is
     * 1, then the message; data is not in the parcel and stays null.
     */
    protected CarRateReview(Parcel in) {
        if (in.readByte() == 0) {
            mError = null;
        } else {
            mError = in.readLong();
        }
        mMessage = in.readString();
    }

    public static final Creator<CarRateReview> CREATOR = new Creator<CarRateReview>() {
        @Override
        public CarRateReview createFromParcel(Parcel in) {
            return new CarRateReview(in);
        }

        @Override
        public CarRateReview[] newArray(int size) {
            return new CarRateReview[size];
        }
    };

    /**
     * True if data, ratings, overall rating or error is null; for example, a reply with data but
     * no "error" key counts as empty.
     */
    public boolean isEmpty(){
        if (mData == null){
            return true;
        }

        if (mData.getRatings()==null || mData.getTheOverallRating() == null || mError == null){
            return true;
        }else {
            return false;
        }
    }

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public Long getError() {
        return mError;
    }

    public void setError(Long error) {
        mError = error;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The 0/1 marker byte lets a null error come back as null instead of a number.
        if (mError == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mError);
        }
        dest.writeString(mMessage);
    }
}
