/*
 * Holds a paged JSON listing of adverts with error, message, data, links and meta, and keeps a
 * lazily created shared instance that setNull drops. updateAll merges a later page into the held
 * one by appending its ads and featured ads and replacing meta and links with the newer page's.
 * Two CarList objects count as equal when their meta reports the same current page, and the
 * DiffUtil callback relies on that for both its identity and contents checks. Setters raise
 * Observable's changed flag for a later notifyObservers call.
 */
package com.telravik.models.cars.carlist;

import androidx.recyclerview.widget.DiffUtil;

import com.telravik.models.cars.Links;
import com.telravik.models.cars.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Observable;

public class CarList extends Observable {

    private static CarList instance;
    public CarList carList;
    public ArrayList<CarAdv> carAdvs;
    @SerializedName("error")
    @Expose
    private int error;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("links")
    @Expose
    private Links links;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    /**
     * Private so the only ways in are getInstance, newCarList and Gson's reflective construction.
     */
    private CarList() {
    }

    /**
     * The first call builds an empty CarList with every field null; later calls return that same
     * object until setNull runs.
     */
    public static CarList getInstance() {
        if (instance == null) {
            instance = new CarList();
        }
        return instance;
    }

    /**
     * Both checks use equals, so two lists with the same current page count as the same item with
     * unchanged contents, even when their ads differ.
     */
    public static DiffUtil.ItemCallback<CarList> DIFF_CALLBACK = new DiffUtil.ItemCallback<CarList>() {
        @Override
        public boolean areItemsTheSame(CarList oldItem, CarList newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(CarList oldItem, CarList newItem) {
            return oldItem.equals(newItem);
        }
    };

    public static void setNull() {
        instance = null;
    }

    /**
     * Reads nothing from this; the result is a separate object, not the shared instance.
     */
    public CarList newCarList(int error, Data data, String message, Links links, Meta meta) {
        CarList carList = new CarList();
        carList.error = error;
        carList.data = data;
        carList.message = message;
        carList.links = links;
        carList.meta = meta;
        return carList;
    }

    @Override
    public boolean equals(Object obj) {
        // Check if both are pointing at the same memory location
        if (obj == this) {
            return true;
        } else {
            CarList carList = (CarList) obj;
            // Only currentPage from each Meta is compared; ads, message and links play no part.
            return carList.getMeta().getCurrentPage().equals(getMeta().getCurrentPage());
        }
    }

    public ArrayList<CarAdv> getCarAdvs() {
        return carAdvs;
    }

    public void setCarAdvs(ArrayList<CarAdv> carAdvs) {
        setChanged();
        this.carAdvs = carAdvs;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        setChanged();
        this.error = error;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        setChanged();
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        setChanged();
        this.message = message;
    }

    public void updateAll(Data data, Meta meta, Links links) {
        // Appends the new page after the current last element; e.g. existing [a,b,c] plus [d]
        // gives [a,b,c,d].
        this.data.getAds().addAll(data.getAds());
        this.data.getFeaturedAds().addAll(data.getFeaturedAds());
        // Meta and links are replaced rather than merged, so afterwards they describe only the
        // latest page; this.data must already hold lists for the appends above.
        this.setMeta(meta);
        this.setLinks(links);
        setChanged();
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        setChanged();
        this.links = links;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        setChanged();
        this.meta = meta;
    }

}
