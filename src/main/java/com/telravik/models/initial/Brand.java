/*
 * Maps one car brand from JSON, with id, name, photo and its models under "brand_models", and can
 * travel in a Parcel. Only id, name and photo are parceled, in that order, so a Brand read back
 * from a Parcel has null types.
 */
package com.telravik.models.initial;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Brand implements Parcelable {

    @Expose
    @SerializedName("brand_id")
    private int brandId;
    @Expose
    @SerializedName("brand_name")
    private String brandName;

    @Expose
    @SerializedName("photo")
    private String photo;


    /**
     * Null until Gson decodes "brand_models" or the three-argument constructor sets it.
     */
    @Expose
    @SerializedName("brand_models")
    private ArrayList<Type> types = null;

    public Brand() {
    }

    /**
     * Leaves photo null; use setPhoto afterwards if it is needed.
     */
    public Brand(int brandId, String brandName, ArrayList<Type> types) {
        super();
        this.brandId = brandId;
        this.brandName = brandName;
        setTypes(types);
    }

    protected Brand(Parcel in) {
        brandId = in.readInt();
        brandName = in.readString();
        photo = in.readString();
    }

    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public ArrayList<Type> getTypes() {
        return types;
    }

    /**
     * Private, so outside code cannot swap the models list; Gson fills the field directly by
     * reflection.
     */
    private void setTypes(ArrayList<Type> types) {
        this.types = types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: id, name, then photo.
        dest.writeInt(brandId);
        dest.writeString(brandName);
        dest.writeString(photo);
    }
}
