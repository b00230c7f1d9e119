/*
 * Groups the advert lists of one listing page, namely regular ads, featured ads and a second
 * home-page list, plus two counts read from the keys ending in to_show. Each list starts empty and
 * keeps that value when its key is absent, so appends work on it at once. Setters assign first,
 * then raise the Observable changed flag.
 */
package com.telravik.models.cars.carlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Observable;

public class Data extends Observable {

    @SerializedName("featured_ads")
    @Expose
    private ArrayList<CarAdv> featuredAds = new ArrayList<>();

    @SerializedName("home_page_second_order")
    @Expose
    private ArrayList<CarAdv> home_page_second_order = new ArrayList<>();

    @SerializedName("ads")
    @Expose
    private ArrayList<CarAdv> ads = new ArrayList<>();

    @SerializedName("home_page_second_order_to_show")
    @Expose
    private int home_page_second_order_to_show;

    @SerializedName("featured_ads_to_show")
    @Expose
    private int featured_ads_to_show;

    public int getHome_page_second_order_to_show() {
        return home_page_second_order_to_show;
    }

    /**
     * The parameter name differs from the field, but the value goes into
     * home_page_second_order_to_show.
     */
    public void setHome_page_second_order_to_show(int second_order_ads_to_show) {
        this.home_page_second_order_to_show = second_order_ads_to_show;
        setChanged();
    }

    public int getFeatured_ads_to_show() {
        return featured_ads_to_show;
    }

    public void setFeatured_ads_to_show(int featured_ads_to_show) {
        this.featured_ads_to_show = featured_ads_to_show;
        setChanged();
    }

    public ArrayList<CarAdv> getFeaturedAds() {
        return featuredAds;
    }

    public void setFeaturedAds(ArrayList<CarAdv> featuredAds) {
        this.featuredAds = featuredAds;
        setChanged();
    }

    public ArrayList<CarAdv> getAds() {
        return ads;
    }

    public void setAds(ArrayList<CarAdv> ads) {
        this.ads = ads;
        setChanged();
    }


    public ArrayList<CarAdv> getHome_page_second_order() {
        return home_page_second_order;
    }

    public void setHome_page_second_order(ArrayList<CarAdv> home_page_second_order) {
        this.home_page_second_order = home_page_second_order;
        setChanged();
    }

}
