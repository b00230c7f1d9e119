/*
 * Gson model for a profile payload that maps the "user", "favorite_ads" and "my_ads" keys to a
 * User and two CarAdv lists. @Expose lets the fields take part when Gson is set to require that
 * annotation.
 */
package com.telravik.main_app.profile.model;

import com.telravik.models.cars.carlist.CarAdv;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {

    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("favorite_ads")
    @Expose
    private ArrayList<CarAdv> favoriteAds = null;
    @SerializedName("my_ads")
    @Expose
    private ArrayList<CarAdv> myAds = null;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<CarAdv> getFavoriteAds() {
        return favoriteAds;
    }

    public void setFavoriteAds(ArrayList<CarAdv> favoriteAds) {
        this.favoriteAds = favoriteAds;
    }

    /**
     * Reads and writes the "my_ads" list, which stays null until it is set or the key appears in
     * the payload.
     */
    public ArrayList<CarAdv> getMyAdv() {
        return myAds;
    }

    public void setMyAdv(ArrayList<CarAdv> myAds) {
        this.myAds = myAds;
    }

}
