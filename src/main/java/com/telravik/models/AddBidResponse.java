package com.telravik.models;

import com.telravik.models.cars.Bid;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a bid on an ad; data holds the new bid and the ad's highest bid after it.
 */
public class AddBidResponse extends NormalResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("bid")
        @Expose
        private Bid bid;
        /**
         * A string, not a number, so bids compare correctly only after parsing. As text, "1500"
         * sorts before "900".
         */
        @SerializedName("max_bid")
        @Expose
        private String maxBid;

        public Bid getBid() {
            return bid;
        }

        public String getMaxBid() {
            return maxBid;
        }
    }
}
