/*
 * Carries one most-rated entry that Gson fills from a JSON object's photo, brand_id, class_id,
 * comment, created_at, overall_rating, title, type_id and year keys, exposed through plain getters
 * and setters. The rating arrives as a string; getOverallRating returns it as text for display and
 * getFloatRating turns it into the float a RatingBar takes.
 */
package com.telravik.main_app.car_rating.search.model;

import com.google.gson.annotations.SerializedName;

public class PopularRates {

    @SerializedName("photo")
    private String mPic;
    @SerializedName("brand_id")
    private int mBrandId;
    @SerializedName("class_id")
    private int mClassId;
    @SerializedName("comment")
    private String mComment;
    @SerializedName("created_at")
    private String mCreatedAt;
    /**
     * Kept as text so the adapter can show it unchanged; getFloatRating derives the numeric form
     * from it.
     */
    @SerializedName("overall_rating")
    private String mOverallRating;
    private String mFloatRating;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("type_id")
    private int mTypeId;
    @SerializedName("year")
    private String mYear;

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

    public void setPic(String pic) {
        mPic = pic;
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

    /**
     * Parses the rating string, so "4.5" gives 4.5f; a null string or one such as "n/a" throws
     * inside the try, the stack trace is printed and 0 is returned, so no exception reaches the
     * caller.
     */
    public float getFloatRating() {
        try {
            return Float.parseFloat(mOverallRating);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getOverallRating() {
        return mOverallRating;
    }

    public void setFloatRating(String mFloatRating) {
        this.mFloatRating = mFloatRating;
    }

    public void setOverallRating(String overallRating) {
        mOverallRating = overallRating;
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

    public String getPic() {
        return "kksksk";
    }
}
