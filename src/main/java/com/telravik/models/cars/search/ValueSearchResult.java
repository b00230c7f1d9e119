/*
 * Holds a page of car-ad search results, with an error code, message, paging links and meta, plus
 * a process-wide shared copy reached through getInstance(). updateData appends each new page to
 * the data list, so results build up across calls. A second list, carAdvs, is kept apart and has
 * no JSON key annotation. Only error, data and message cross a Parcel, in that order.
 */
package com.telravik.models.cars.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.telravik.models.cars.Links;
import com.telravik.models.cars.Meta;
import com.telravik.models.cars.carlist.CarAdv;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ValueSearchResult extends Observable implements Parcelable {


    /**
     * Public and lazily filled by getInstance(); any code may also replace or clear it directly.
     */
    public static ValueSearchResult instance = null;
    @Expose
    @SerializedName("error")
    private int error;
    @Expose
    @SerializedName("data")
    private ArrayList<CarAdv> data = new ArrayList<>();

    public ValueSearchResult() {
    }

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("links")
    private Links links;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public ValueSearchResult(int error, ArrayList<CarAdv> data, String message, Links links, Meta meta) {
        super();
        this.error = error;
        this.data = data;
        this.message = message;
        this.links = links;
        this.meta = meta;
    }

    protected ValueSearchResult(Parcel in) {
        error = in.readInt();
        // Field initializers run first, so carAdvs starts as an empty list here while links and
        // meta stay null.
        data = in.createTypedArrayList(CarAdv.CREATOR);
        message = in.readString();
    }

    public static final Creator<ValueSearchResult> CREATOR = new Creator<ValueSearchResult>() {
        @Override
        public ValueSearchResult createFromParcel(Parcel in) {
            return new ValueSearchResult(in);
        }

        @Override
        public ValueSearchResult[] newArray(int size) {
            return new ValueSearchResult[size];
        }
    };

    public static ValueSearchResult getInstance() {
        if (instance == null) instance = new ValueSearchResult();
        return instance;
    }

    public ArrayList<CarAdv> getCarAdvs() {
        return carAdvs;
    }

    public void setCarAdvs(ArrayList<CarAdv> carAdvs) {
        this.carAdvs = carAdvs;
    }

    public ArrayList<CarAdv> carAdvs = new ArrayList<>();

    public void updateData(List<CarAdv> data) {
        // Appends rather than replaces: 20 stored ads plus a 20-ad page gives 40. A null argument,
        // or a data list set to null, throws NullPointerException.
        this.data.addAll(data);
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public ArrayList<CarAdv> getData() {
        return data;
    }

    public void setData(ArrayList<CarAdv> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Links getLinks() {
        return links;
    }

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
        dest.writeInt(error);
        // Must match the read order in the Parcel constructor; links and meta are never written.
        dest.writeTypedList(data);
        dest.writeString(message);
    }
}
