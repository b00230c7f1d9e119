package com.telravik.models.cars;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging links of a list response (the urls of the first, last, previous and next pages); kept
 * with the list, the paging itself is driven by Meta.
 */
public class Links {

    /**
     * Gson sets these by reflection, so the SerializedName keys must match the server's keys
     * exactly.
     */
    @SerializedName("first")
    @Expose
    private String first;
    @SerializedName("last")
    @Expose
    private String last;
    @SerializedName("prev")
    @Expose
    private String prev;
    @SerializedName("next")
    @Expose
    private String next;
}
