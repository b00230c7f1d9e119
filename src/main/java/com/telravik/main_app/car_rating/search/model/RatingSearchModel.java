/*
 * Wraps a rating search response: Gson fills data, error and message, and isEmpty decides whether
 * the response holds usable brand data. Parcelable support writes the error and message in
 * writeToParcel and reads them back through CREATOR and the protected constructor, which must
 * follow the same field order.
 */
package com.telravik.main_app.car_rating.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RatingSearchModel implements Parcelable {

    public static final Creator<RatingSearchModel> CREATOR = new Creator<RatingSearchModel>() {
        @Override
        public RatingSearchModel createFromParcel(Parcel in) {
            return new RatingSearchModel(in);
        }

        @Override
        public RatingSearchModel[] newArray(int size) {
            return new RatingSearchModel[size];
        }
    };
    private static RatingSearchModel instance;
    @SerializedName("data")
    private Data mData;
    @SerializedName("error")
    private Long mError;
    @SerializedName("message")
    private String mMessage;

    /**
     * Reads in the order writeToParcel wrote: a flag byte, where 0 means no error value and any
     * other byte means a long follows, then the message string.
     */
    protected RatingSearchModel(Parcel in) {
        if (in.readByte() == 0) {
            mError = null;
        } else {
            mError = in.readLong();
        }
        mMessage = in.readString();
    }

    /**
     * Counts as empty when data is null, its brand list is null or has no entries, or error is
     * null; data holding two brands with error 0 is not empty, while the same data with a null
     * error is.
     */
    public boolean isEmpty() {
        if (mData == null) {
            return true;
        }
        return mData.getBrands() == null || mData.getBrands().size() == 0 || mError == null;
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
        // The flag byte lets a null Long survive the round trip, since a Parcel long has no null
        // value.
        if (mError == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mError);
        }
        dest.writeString(mMessage);
    }
}
