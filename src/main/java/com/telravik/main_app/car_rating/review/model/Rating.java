/*
 * A single review entry from "ratings". The IDs are ints and default to 0 when their key is
 * absent; the score, date, photo, title and year stay as the strings Gson read. The list adapter
 * uses the title, comment, date and parsed score.
 */
package com.telravik.main_app.car_rating.review.model;

import com.google.gson.annotations.SerializedName;

public class Rating {

    @SerializedName("brand_id")
    private int mBrandId;
    @SerializedName("class_id")
    private int mClassId;
    @SerializedName("comment")
    private String mComment;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("overall_rating")
    private String mOverallRating;
    @SerializedName("photo")
    private String mPhoto;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("type_id")
    private int mTypeId;
    @SerializedName("year")
    private String mYear;

    /**
     * Parses overall_rating for the row's stars; "4.5" gives 4.5f, while null or a non-numeric
     * string such as "4,5" is caught, its stack trace printed, and 0 returned.
     */
    public float getFloatRating(){
        try {
            return Float.parseFloat(mOverallRating);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public int getBrandId() {
        return mBrandId;
    }

    public void setBrandId(int brandId) {
        mBrandId = brandId;
    }

    public int getClassId() {
        return mClassId;
    }

    public void setClassId(int classId) {
        mClassId = classId;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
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

    public int getTypeId() {
        return mTypeId;
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public String getYear() {
        return mYear;
    }

    public void setYear(String year) {
        mYear = year;
    }

}
