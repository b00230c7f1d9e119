package com.telravik.models;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * An image picked for a new ad: the scaled bitmap shown in the list, the uri of the copy that is
 * uploaded, and whether it is the featured image (uploaded as featured_image).
 */
public class CarUploadImage {
    /**
     * The bitmap stays in memory as long as this object does; a list of many images holds all of
     * them at once.
     */
    private Bitmap bitmap;
    private Uri uri;
    private boolean isFeatured;

    public CarUploadImage(Bitmap bitmap, Uri uri, boolean isFeatured) {
        this.bitmap = bitmap;
        this.uri = uri;
        this.isFeatured = isFeatured;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }
}
