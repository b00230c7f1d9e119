/*
 * The overall rating of one car: the total score, five category scores, a title and a photo URL,
 * all kept as the strings from JSON. The fragment shows the raw total string as text. Each float
 * getter parses its own field so a rating bar can use it, and any null or non-numeric value turns
 * into 0 instead of throwing.
 */
package com.telravik.main_app.car_rating.review.model;

import com.google.gson.annotations.SerializedName;

public class TheOverallRating {

    @SerializedName("driving_facility")
    private String mDrivingFacility;
    @SerializedName("engine_performance")
    private String mEnginePerformance;
    @SerializedName("fuel_consumption")
    private String mFuelConsumption;
    @SerializedName("issues_repetition")
    private String mIssuesRepetition;
    @SerializedName("maintenance_cost")
    private String mMaintenanceCost;
    @SerializedName("overall_rating")
    private String mOverallRating;
    /**
     * Null or empty makes the fragment show its placeholder image instead of loading one.
     */
    @SerializedName("photo")
    private String mPhoto;
    @SerializedName("title")
    private String mTitle;

    /**
     * For example, "3.5" gives 3.5f, while null, "" or "n/a" is caught, printed and returns 0, so
     * the bar shows no stars.
     */
    public float getFloatOverallRating(){
        try {
            return Float.parseFloat(mOverallRating);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * The five category getters use the same parse-or-0 rule, each reading only its own field.
     */
    public float getFloatDrivingFacility(){
        try {
            return Float.parseFloat(mDrivingFacility);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    public float getFloatEnginePerformance(){
        try {
            return Float.parseFloat(mEnginePerformance);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    public float getFloatFuelConsumption(){
        try {
            return Float.parseFloat(mFuelConsumption);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    public float getFloatIssuesRepetition(){
        try {
            return Float.parseFloat(mIssuesRepetition);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    public float getFloatMaintenanceCost(){
        try {
            return Float.parseFloat(mMaintenanceCost);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public String getDrivingFacility() {
        return mDrivingFacility;
    }

    public void setDrivingFacility(String drivingFacility) {
        mDrivingFacility = drivingFacility;
    }

    public String getEnginePerformance() {
        return mEnginePerformance;
    }

    public void setEnginePerformance(String enginePerformance) {
        mEnginePerformance = enginePerformance;
    }

    public String getFuelConsumption() {
        return mFuelConsumption;
    }

    public void setFuelConsumption(String fuelConsumption) {
        mFuelConsumption = fuelConsumption;
    }

    public String getIssuesRepetition() {
        return mIssuesRepetition;
    }

    public void setIssuesRepetition(String issuesRepetition) {
        mIssuesRepetition = issuesRepetition;
    }

    public String getMaintenanceCost() {
        return mMaintenanceCost;
    }

    public void setMaintenanceCost(String maintenanceCost) {
        mMaintenanceCost = maintenanceCost;
    }

    public String getOverallRating() {
        return mOverallRating;
    }

    public void setOverallRating(String overallRating) {
        mOverallRating = overallRating;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

}
