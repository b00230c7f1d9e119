package com.telravik.models.initial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a car colour offered in the ad form.
 */
public class Color {

    @Expose
    @SerializedName("color_name")
    private String colorName;

    public String getColorName() {
        return colorName;
    }
}
