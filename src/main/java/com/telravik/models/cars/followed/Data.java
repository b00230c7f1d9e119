/*
 * Holds the two ad lists of a followed-ads response: "related_ads" lands in similarAds and
 * "favorite_ads" in favoriteAds. A key missing from the JSON leaves its list null, not empty, so
 * callers should check before iterating.
 */
package com.telravik.models.cars.followed;

import com.telravik.models.cars.carlist.CarAdv;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {

    @SerializedName("related_ads")
    @Expose
    private ArrayList<CarAdv> similarAds = null;
    @SerializedName("favorite_ads")
    @Expose
    private ArrayList<CarAdv> favoriteAds = null;

    /**
     * Stores the given lists as passed, without copying.
     */
    public Data(ArrayList<CarAdv> similarAds, ArrayList<CarAdv> favoriteAds) {
        this.similarAds = similarAds;
        this.favoriteAds = favoriteAds;
    }

    public ArrayList<CarAdv> getSimilarAds() {
        return similarAds;
    }

    public void setSimilarAds(ArrayList<CarAdv> similarAds) {
        this.similarAds = similarAds;
    }

    public ArrayList<CarAdv> getFavoriteAds() {
        return favoriteAds;
    }

    public void setFavoriteAds(ArrayList<CarAdv> favoriteAds) {
        this.favoriteAds = favoriteAds;
    }

}
