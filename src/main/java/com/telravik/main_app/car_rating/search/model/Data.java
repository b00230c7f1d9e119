/*
 * Holds the three lists Gson fills from the most_rated, highest_rated and brands keys:
 * PopularRates and TopRated entries, the element types the two adapters show, plus Brand entries.
 * Each getter returns the stored list itself, and a list stays null when its key is absent from
 * the JSON.
 */
package com.telravik.main_app.car_rating.search.model;

import com.telravik.models.initial.Brand;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Observable;

public class Data extends Observable {

    @SerializedName("most_rated")
    private ArrayList<PopularRates> mPopularRates;
    @SerializedName("highest_rated")
    private ArrayList<TopRated> mTopRated;
    @SerializedName("brands")
    private ArrayList<Brand> mBrands;

    public ArrayList<Brand> getBrands() {
        return mBrands;
    }

    public void setBrands(ArrayList<Brand> brands) {
        mBrands = brands;
    }


    public ArrayList<TopRated> getHighestRated() {
        return mTopRated;
    }

    public void setHighestRated(ArrayList<TopRated> highestRated) {
        mTopRated = highestRated;
    }

    public ArrayList<PopularRates> getMostRated() {
        return mPopularRates;
    }

    public void setMostRated(ArrayList<PopularRates> mostRated) {
        mPopularRates = mostRated;
    }

}
