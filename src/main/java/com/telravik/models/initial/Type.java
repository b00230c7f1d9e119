/*
 * Describes one car model inside a brand's "brand_models" list, mapping "model_id" and
 * "model_name" to typeId and typeName and holding its nested model classes.
 */
package com.telravik.models.initial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Type {

    /**
     * Boxed, so it is null when the key is missing; the int constructor can never leave it null.
     */
    @Expose
    @SerializedName("model_id")
    private Integer typeId;

    @Expose
    @SerializedName("model_name")
    private String typeName;

    /**
     * Null until set or decoded.
     */
    @Expose
    @SerializedName("model_classes")
    private ArrayList<ModelClass> modelClasses = null;

    public Type() {
    }

    public Type(int typeId, String typeName, ArrayList<ModelClass> modelClasses) {
        super();
        this.typeId = typeId;
        this.typeName = typeName;
        // Stores the list as passed, without copying.
        this.modelClasses = modelClasses;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public ArrayList<ModelClass> getModelClasses() {
        return modelClasses;
    }

    public void setModelClasses(ArrayList<ModelClass> modelClasses) {
        this.modelClasses = modelClasses;
    }
}
