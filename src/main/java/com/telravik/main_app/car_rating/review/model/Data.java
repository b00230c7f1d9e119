/*
 * Holds the "data" payload: the list of individual ratings and the overall breakdown, each null
 * when its key is absent, which CarRateReview.isEmpty checks.
 */
package com.telravik.main_app.car_rating.review.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {

    @SerializedName("ratings")
    private ArrayList<Rating> mRatings;
    @SerializedName("the_overall_rating")
    private TheOverallRating mTheOverallRating;

    public ArrayList<Rating> getRatings() {
        return mRatings;
    }

    public void setRatings(ArrayList<Rating> ratings) {
        mRatings = ratings;
    }

    public TheOverallRating getTheOverallRating() {
        return mTheOverallRating;
    }

    public void setTheOverallRating(TheOverallRating theOverallRating) {
        mTheOverallRating = theOverallRating;
    }

}
