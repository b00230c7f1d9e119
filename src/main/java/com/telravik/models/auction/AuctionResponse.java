/*
 * Gson fills the three top-level fields, and the ads sit one level down in the nested Data,
 * reached through getData().getFeatured_ads(). A reply without the data key leaves getData() null.
 */
package com.telravik.models.auction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's ads that received bids, in the featured_ads list of a list response.
 */
public class AuctionResponse {

    @SerializedName("error")
    @Expose
    private int error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("featured_ads")
        @Expose
        private ArrayList<CarAuction> featured_ads = new ArrayList<>();

        public ArrayList<CarAuction> getFeatured_ads() {
            return featured_ads;
        }
    }
}
