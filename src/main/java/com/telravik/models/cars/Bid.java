/*
 * Holds one bid as Gson reads it from JSON, each field filled from the snake_case key named in its
 * annotation; every value, price and date included, stays a plain string with no parsing here.
 */
package com.telravik.models.cars;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bid {
    @SerializedName("bid_username")
    @Expose
    private String bidUsername;

    @SerializedName("bid_user_phone")
    @Expose
    private String bidUserPhone;

    @SerializedName("bid_price")
    @Expose
    private String bidPrice;

    @SerializedName("bid_date")
    @Expose
    private String bidDate;


    /**
     * No-argument constructor for reflective creation; all four fields stay null until a setter or
     * Gson fills them.
     */
    public Bid() {
    }

    /**
     * Takes values in field order: name, phone, price, then date.
     */
    public Bid(String bidUsername, String bidUserPhone, String bidPrice, String bidDate) {
        this.bidUsername = bidUsername;
        this.bidUserPhone = bidUserPhone;
        this.bidPrice = bidPrice;
        this.bidDate = bidDate;
    }

    public String getBidUsername() {
        return bidUsername;
    }

    public void setBidUsername(String bidUsername) {
        this.bidUsername = bidUsername;
    }

    public String getBidUserPhone() {
        return bidUserPhone;
    }

    public void setBidUserPhone(String bidUserPhone) {
        this.bidUserPhone = bidUserPhone;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public String getBidDate() {
        return bidDate;
    }

    public void setBidDate(String bidDate) {
        this.bidDate = bidDate;
    }

}
