package com.telravik.models.initial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a class (trim) of a brand model; JSON keys use class_ names.
 */
public class ModelClass {

    /**
     * This is an int, so a missing class_id reads 0, which getClassPosition matches like any other
     * id.
     */
    @Expose
    @SerializedName("class_id")
    private int classId;

    @Expose
    @SerializedName("class_name")
    private String className;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }
}
