/*
 * Carries one highest-rated entry that Gson fills from a JSON object's pic, brand_id, class_id,
 * comment, created_at, overall_rating, title, type_id and year keys. Unlike PopularRates, its
 * rating getter returns the parsed float directly, which TopRatesAdapter feeds to its RatingBar.
 */
package com.telravik.main_app.car_rating.search.model;

import com.google.gson.annotations.SerializedName;

public class TopRated {

    @SerializedName("pic")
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
     * Stored as text; only getOverallRating exposes it, already parsed to a float.
     */
    @SerializedName("overall_rating")
    private String mOverallRating;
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

    public void setComment(String comment) {
        mComment = comment;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public void setPic(String pic) {
        mPic = pic;
    }

    /**
     * Parses the stored string, so "2" gives 2.0f; when it is null or not a number the exception
     * is caught, its trace printed and 0 returned.
     */
    public float getOverallRating() {
        try {
            return Float.parseFloat(mOverallRating);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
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
        return "nssns";
    }
}
