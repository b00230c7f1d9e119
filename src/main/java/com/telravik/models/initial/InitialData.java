/*
 * Holds the lookup lists a car-ad screen needs, decoded from JSON: brands with their models,
 * cities, colors, status values, importers, transmissions, fuels and other options. One shared
 * copy lives in a private static field. getInstance() creates an empty one on first use,
 * setInstance() replaces it, and setNull() drops it so the next getInstance() starts empty.
 * Setters mark the object changed for Observable listeners, and the whole set can cross a Parcel.
 */
package com.telravik.models.initial;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Observable;

public class InitialData extends Observable implements Parcelable {

    /**
     * Static fields are skipped by Gson's default exclusion, so decoding never touches this one.
     */
    private static InitialData instance = null;
    @Expose
    @SerializedName("brands")
    private ArrayList<Brand> brands = null;
    @Expose
    @SerializedName("cities")
    private ArrayList<City> cities = null;
    @Expose
    @SerializedName("colors")
    private ArrayList<Color> colors = null;
    @Expose
    @SerializedName("status")
    private ArrayList<String> status = null;
    @Expose
    @SerializedName("importers")
    private ArrayList<String> importers = null;
    @Expose
    @SerializedName("transmissions")
    private ArrayList<String> transmissions = null;

    @SerializedName("fuels")
    @Expose
    private ArrayList<String> fuels;

    @SerializedName("other_options")
    @Expose
    private ArrayList<String> otherOptions = null;

    public InitialData() {
    }

    /**
     * Reads the lists in the order writeToParcel writes them. Brands come back without their
     * models, as Brand parcels only its id, name and photo.
     */
    protected InitialData(Parcel in) {
        brands = in.createTypedArrayList(Brand.CREATOR);
        cities = in.createTypedArrayList(City.CREATOR);
        colors = in.createTypedArrayList(Color.CREATOR);
        status = in.createStringArrayList();
        importers = in.createStringArrayList();
        transmissions = in.createStringArrayList();
        fuels = in.createStringArrayList();
        otherOptions = in.createStringArrayList();
    }

    public static final Creator<InitialData> CREATOR = new Creator<InitialData>() {
        @Override
        public InitialData createFromParcel(Parcel in) {
            return new InitialData(in);
        }

        @Override
        public InitialData[] newArray(int size) {
            return new InitialData[size];
        }
    };

    public static InitialData getInstance() {
        if (instance == null) instance = new InitialData();
        return instance;
    }

    /**
     * Although called on an instance, it swaps the shared static copy. Its setChanged() flags the
     * object this runs on, not initialData, so calling it on the old copy leaves the new one
     * unmarked.
     */
    public void setInstance(InitialData initialData) {
        instance = initialData;
        setChanged();
    }

    /**
     * Static, so it clears the shared copy without needing an instance; listeners of the old copy
     * are not told.
     */
    public static void setNull() {
        instance = null;
    }

    public boolean isEmpty() {
        // True when any of brands, status, colors, importers or transmissions is null or has no
        // items; cities, fuels and otherOptions do not count. For example, 3 brands with an empty
        // status list gives true.
        return !(brands != null && brands.size() != 0 && status != null && status.size() != 0 && colors != null && colors.size() != 0
                && importers != null && importers.size() != 0 && transmissions != null && transmissions.size() != 0);
    }

    public ArrayList<Brand> getBrands() {
        return brands;
    }

    /**
     * Each setter stores its list as given and then flags the change; observers hear of it only
     * when notifyObservers() is called.
     */
    public void setBrands(ArrayList<Brand> brands) {
        this.brands = brands;
        setChanged();
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
        setChanged();
    }

    public ArrayList<Color> getColors() {
        return colors;
    }

    public void setColors(ArrayList<Color> colors) {
        this.colors = colors;
        setChanged();
    }

    public ArrayList<String> getStatus() {
        return status;
    }

    public void setStatus(ArrayList<String> status) {
        this.status = status;
        setChanged();
    }

    public ArrayList<String> getImporters() {
        return importers;
    }

    public void setImporters(ArrayList<String> importers) {
        this.importers = importers;
        setChanged();
    }

    public ArrayList<String> getTransmissions() {
        return transmissions;
    }

    public void setTransmissions(ArrayList<String> transmissions) {
        this.transmissions = transmissions;
        setChanged();
    }


    public ArrayList<String> getFuels() {
        return fuels;
    }

    public void setFuels(ArrayList<String> fuels) {
        this.fuels = fuels;
        setChanged();
    }

    public ArrayList<String> getOtherOptions() {
        return otherOptions;
    }

    public void setOtherOptions(ArrayList<String> otherOptions) {
        this.otherOptions = otherOptions;
        setChanged();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor exactly. A null list is written as a marker
        // and read back as null rather than empty.
        dest.writeTypedList(brands);
        dest.writeTypedList(cities);
        dest.writeTypedList(colors);
        dest.writeStringList(status);
        dest.writeStringList(importers);
        dest.writeStringList(transmissions);
        dest.writeStringList(fuels);
        dest.writeStringList(otherOptions);
    }
}
