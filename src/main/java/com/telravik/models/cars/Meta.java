package com.telravik.models.cars;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging state of a list response. Boxed, so a missing key reads as null; callers compare the
 * current page with equals and check the last page for null.
 */
public class Meta {

    /**
     * Compare with equals, not ==. Integer identity holds only for small cached values, so page
     * 200 can fail ==.
     */
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;
    @SerializedName("last_page")
    @Expose
    private Integer lastPage;
    @SerializedName("total")
    @Expose
    private Integer total;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public Integer getLastPage() {
        return lastPage;
    }

    public Integer getTotal() {
        return total;
    }
}
