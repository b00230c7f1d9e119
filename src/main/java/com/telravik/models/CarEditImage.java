/*
 * Mutable holder for one image's state: a URI string, an optional Bitmap, an image id and three
 * independent flags. Each value is exposed through a plain getter and setter.
 */
package com.telravik.models;

import android.graphics.Bitmap;

public class CarEditImage {
    /**
     * Kept as a plain string; the class never parses it.
     */
    private String uri;
    private String imageId;
    private boolean isFeatured;
    private boolean isFromWeb;
    /**
     * Stored separately from isFeatured, so the two can differ; nothing in this class links them.
     */
    private boolean isOldFeatured;

    /**
     * Set independently of uri; the class does not keep the two in step.
     */
    private Bitmap bitmap;

    /**
     * The argument order differs from the field order: isFeatured, then isOldFeatured, then
     * isFromWeb. Swapping these booleans compiles silently.
     */
    public CarEditImage(String uri, Bitmap bitmap, String imageId, boolean isFeatured, boolean isOldFeatured, boolean isFromWeb) {
        this.uri = uri;
        this.imageId = imageId;
        this.isFeatured = isFeatured;
        this.isOldFeatured = isOldFeatured;
        this.isFromWeb = isFromWeb;
        this.bitmap = bitmap;

    }

    public boolean isOldFeatured() {
        return isOldFeatured;
    }

    public void setOldFeatured(boolean oldFeatured) {
        isOldFeatured = oldFeatured;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public boolean isFromWeb() {
        return isFromWeb;
    }

    public void setFromWeb(boolean fromWeb) {
        isFromWeb = fromWeb;
    }
}
