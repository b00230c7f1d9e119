package com.telravik.models.cars.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.telravik.models.cars.Links;
import com.telravik.models.cars.Meta;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.carlist.Data;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Search result page in the shape of the main list (featured, second-order and regular ads);
 * getInstance shares one object across the search screens, whose adapters fill carAdvs with the
 * rows they show.
 */
public class SearchResult extends Observable implements Parcelable {

    /**
     * One shared instance, created lazily and never reset here, so it keeps the last search until
     * its fields are overwritten. Creation is not synchronized.
     */
    private static SearchResult instance = null;

    @Expose
    @SerializedName("error")
    private int error;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("links")
    private Links links;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    /**
     * The rows shown, merged from the pages received; not read from JSON.
     */
    public ArrayList<CarAdv> carAdvs = new ArrayList<>();

    public SearchResult() {
    }

    /**
     * Only error and message cross the parcel, like MyCars; data, meta, links and the rows stay
     * with the shared instance.
     */
    protected SearchResult(Parcel in) {
        error = in.readInt();
        message = in.readString();
    }

    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel in) {
            return new SearchResult(in);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };

    public static SearchResult getInstance() {
        if (instance == null) instance = new SearchResult();
        return instance;
    }

    public int getError() {
        return error;
    }

    /**
     * Each setter only marks the object changed. Observers hear nothing until notifyObservers is
     * called, and no setter here calls it.
     */
    public void setError(int error) {
        this.error = error;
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

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
        setChanged();
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
        setChanged();
    }

    /**
     * This returns the live list, not a copy. Adding to it changes what every screen sees and does
     * not call setChanged.
     */
    public ArrayList<CarAdv> getCarAdvs() {
        return carAdvs;
    }

    /**
     * This replaces the list object, so anyone still holding the list from an earlier getCarAdvs
     * keeps the old one.
     */
    public void setCarAdvs(ArrayList<CarAdv> carAdvs) {
        this.carAdvs = carAdvs;
        setChanged();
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
