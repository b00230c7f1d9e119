/*
 * Describes one car ad as decoded by Gson, with brand, model type, class, price, mileage and
 * timestamps kept as the server sends them, plus Observable change tracking. Each setter calls
 * setChanged() before storing its value, so hasChanged() reports any write until notifyObservers()
 * or clearChanged() resets it. Timestamps stay unparsed strings, and numbers use boxed Integer, so
 * absent keys come back null rather than zero.
 */
package com.telravik.models.cars.carlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Observable;

public class RelatedAd extends Observable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("brand")
    @Expose
    private String brand;
    /**
     * This numeric id and the brand name above are stored independently, so setting one does not
     * update the other.
     */
    @SerializedName("brand_id")
    @Expose
    private Integer brandId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("type_id")
    @Expose
    private Integer typeId;
    @SerializedName("class")
    @Expose
    private String _class;
    @SerializedName("year")
    @Expose
    private Integer year;
    /**
     * Gson reads this as an int: "25000" and 25000 both decode to 25000, while a value past
     * 2147483647, such as 3000000000, makes the whole decode fail with JsonSyntaxException.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("importer")
    @Expose
    private String importer;
    @SerializedName("transmission")
    @Expose
    private String transmission;
    @SerializedName("fuel")
    @Expose
    private String fuel;
    /**
     * The same int range rule as price applies to mileage.
     */
    @SerializedName("kilometers")
    @Expose
    private Integer kilometers;
    /**
     * Kept as text rather than a boolean, so callers compare against whatever strings the server
     * uses.
     */
    @SerializedName("sold")
    @Expose
    private String sold;
    /**
     * An integer flag, unlike sold; it is null when the key is absent, so unbox with care.
     */
    @SerializedName("active")
    @Expose
    private Integer active;
    /**
     * Null for ads without the key; any sort that unboxes it must handle that case first.
     */
    @SerializedName("home_page_order")
    @Expose
    private Integer homePageOrder;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("deleted_at")
    @Expose
    private String deletedAt;
    /**
     * An image reference string stored as received; nothing here checks or resolves it.
     */
    @SerializedName("featured_image")
    @Expose
    private String featuredImage;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        // Every setter here follows the same pattern: flag the change, then assign, without
        // notifying observers.
        setChanged();
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        setChanged();
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        setChanged();
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        setChanged();
        this.city = city;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        setChanged();
        this.brand = brand;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        setChanged();
        this.brandId = brandId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        setChanged();
        this.type = type;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        setChanged();
        this.typeId = typeId;
    }

    /**
     * Named getClass_ because Object.getClass() is final, so a getter with that name cannot be
     * declared.
     */
    public String getClass_() {
        return _class;
    }

    public void setClass_(String _class) {
        setChanged();
        this._class = _class;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        setChanged();
        this.year = year;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        setChanged();
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        setChanged();
        this.status = status;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        setChanged();
        this.color = color;
    }

    public String getImporter() {
        return importer;
    }

    public void setImporter(String importer) {
        setChanged();
        this.importer = importer;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        setChanged();
        this.transmission = transmission;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        setChanged();
        this.fuel = fuel;
    }

    public Integer getKilometers() {
        return kilometers;
    }

    public void setKilometers(Integer kilometers) {
        setChanged();
        this.kilometers = kilometers;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        setChanged();
        this.sold = sold;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        setChanged();
        this.active = active;
    }

    public Integer getHomePageOrder() {
        return homePageOrder;
    }

    public void setHomePageOrder(Integer homePageOrder) {
        setChanged();
        this.homePageOrder = homePageOrder;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        setChanged();
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        setChanged();
        this.updatedAt = updatedAt;
    }

    /**
     * Returns the String field typed as Object, so callers must cast it back to String to use it
     * as text. It is null when the key was absent or null.
     */
    public Object getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        setChanged();
        this.deletedAt = deletedAt;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        setChanged();
        this.featuredImage = featuredImage;
    }

}
