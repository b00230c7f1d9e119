/*
 * Holds only the city name, and that one string is all that crosses a parcel. writeToParcel writes
 * it and the Parcel constructor reads it back through CREATOR, so any new field has to be written
 * and read in both places, in the same order.
 */
package com.telravik.models.initial;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a city; Parcelable because the city list is passed to the brand screen in its
 * arguments.
 */
public class City implements Parcelable {

    @Expose
    @SerializedName("city_name")
    private String cityName;

    /**
     * No-argument constructor that Gson uses to create the object; the name stays null until the
     * city_name key fills it.
     */
    public City() {
    }

    protected City(Parcel in) {
        cityName = in.readString();
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    public String getCityName() {
        return cityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
    }
}
