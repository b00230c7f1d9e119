package com.telravik.models.cars;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One picture of an ad: its url and its server id. The details screen also builds one for the
 * featured image, with the id "000".
 */
public class Image {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * The id is text, not a number, so a value like "000" keeps its leading zeros.
     */
    @SerializedName("image_id")
    @Expose
    private String imageId;

    public Image(String imageUrl, String imageId) {
        this.imageUrl = imageUrl;
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageId() {
        return imageId;
    }
}
