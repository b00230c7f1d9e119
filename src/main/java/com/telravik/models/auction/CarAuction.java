package com.telravik.models.auction;

import com.telravik.models.cars.Bid;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One of the user's ads in the auction list, with the bids made on it; the keys are those of
 * CarAdv, and the ad's date is its created_at.
 */
public class CarAuction {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("created_at")
    @Expose
    private String adDate;
    /**
     * This is null when the key is missing, unlike featured_ads, which starts empty.
     */
    @SerializedName("bids")
    @Expose
    private ArrayList<Bid> bids = null;

    public String getTitle() {
        return title;
    }

    public String getAdDate() {
        return adDate;
    }

    public ArrayList<Bid> getBids() {
        return bids;
    }
}
