package com.telravik.models.initial;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a car colour offered in the ad form; Parcelable so that InitialData can carry the
 * colour list in a bundle.
 */
public class Color implements Parcelable {

    /**
     * This is the only field, so colours are offered by name alone with no id, and only the name
     * crosses the parcel.
     */
    @Expose
    @SerializedName("color_name")
    private String colorName;

    public Color() {
    }

    protected Color(Parcel in) {
        colorName = in.readString();
    }

    public static final Creator<Color> CREATOR = new Creator<Color>() {
        @Override
        public Color createFromParcel(Parcel in) {
            return new Color(in);
        }

        @Override
        public Color[] newArray(int size) {
            return new Color[size];
        }
    };

    public String getColorName() {
        return colorName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; both handle just this one string.
        dest.writeString(colorName);
    }
}
