/*
 * Models one vehicle advert as Gson reads it from JSON: id and ownership flags, text, brand, type
 * and class names with their ids, price and counters, string timestamps, images, comments, bids,
 * related adverts and owner. As an Observable, most setters call setChanged, which only raises the
 * flag that a later notifyObservers call checks; seven setters skip it. isFeatured, isSpecial and
 * a nested ads list carry no JSON key annotations. A Parcel constructor with CREATOR rebuilds an
 * instance by reading a fixed sequence of values, nested adverts included.
 */
package com.telravik.models.cars.carlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.telravik.models.cars.Bid;
import com.telravik.models.cars.Comment;
import com.telravik.models.cars.Image;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Observable;

public class CarAdv extends Observable implements Parcelable {

    /**
     * Primitive int, so an advert whose JSON lacks an id keeps 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Boxed Boolean rather than boolean, so it can hold null when the key is absent; the Parcel
     * constructor also yields null from a zero byte.
     */
    @SerializedName("is_favorite")
    @Expose
    private Boolean isFavorite;
    @SerializedName("is_mine")
    @Expose
    private Boolean isMine;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Read from the camelCase key priceRange, unlike the snake_case keys around it; Gson matches
     * the annotation text exactly.
     */
    @SerializedName("priceRange")
    @Expose
    private String priceRange;

    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("brand_id")
    @Expose
    private int brandId;
    @SerializedName("about_brand")
    @Expose
    private String aboutBrand;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("type_id")
    @Expose
    private int typeId;
    @SerializedName("about_type")
    @Expose
    private String aboutType;
    /**
     * The JSON key is class, a Java keyword, so the field takes another name; get_class and
     * getClass_ both read it, set_class and setClass_ both write it.
     */
    @SerializedName("class")
    @Expose
    private String _class;
    @SerializedName("class_id")
    @Expose
    private int classId;
    @SerializedName("year")
    @Expose
    private int year;
    /**
     * Price is an int here, while maxBid is a String, so the two cannot be compared without
     * converting one of them.
     */
    @SerializedName("price")
    @Expose
    private int price;
    @SerializedName("negotiable")
    @Expose
    private int negotiable;
    @SerializedName("views")
    @Expose
    private int views;
    @SerializedName("whatsApp")
    @Expose
    private int whatsApp;
    @SerializedName("phoneCalls")
    @Expose
    private int phoneCalls;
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
    @SerializedName("kilometers")
    @Expose
    private int kilometers;

    @SerializedName("sold")
    @Expose
    private String sold;
    @SerializedName("active")
    @Expose
    private int active;
    @SerializedName("home_page_order")
    @Expose
    private int homePageOrder;
    /**
     * Starts as an empty list so callers get a list even when other_options is missing; the Parcel
     * constructor replaces it with what it reads.
     */
    @SerializedName("other_options")
    @Expose
    private ArrayList<String> otherOptions = new ArrayList<>();
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("deleted_at")
    @Expose
    private String deletedAt;
    @SerializedName("featured_image")
    @Expose
    private String featuredImage;
    @SerializedName("web_url")
    @Expose
    private String webUrl;
    @SerializedName("show_contact")
    @Expose
    private int showContact;
    @SerializedName("enable_comments")
    @Expose
    private int enableComments;
    @SerializedName("total_comments")
    @Expose
    private int totalComments;
    /**
     * Starts null, and stays null when comments is absent; images, bids and relatedAds behave the
     * same.
     */
    @SerializedName("comments")
    @Expose
    private ArrayList<Comment> comments = null;
    @SerializedName("images")
    @Expose
    private ArrayList<Image> images = null;
    @SerializedName("max_bid")
    @Expose
    private String maxBid;
    @SerializedName("bids")
    @Expose
    private ArrayList<Bid> bids = null;

    @SerializedName("related_ads")
    @Expose
    private ArrayList<RelatedAd> relatedAds = null;


    /**
     * These two flags have no SerializedName or Expose annotation; isFeatured is carried by the
     * Parcel constructor, isSpecial is not.
     */
    private boolean isFeatured;
    private boolean isSpecial;

    /**
     * Adverts nested inside an advert, with no JSON key annotation; starts empty and is rebuilt
     * from a Parcel through CREATOR.
     */
    private ArrayList<CarAdv> ads = new ArrayList<>();

    @SerializedName("owner")
    @Expose
    private Owner owner;

    public String getPriceRange() {
        return priceRange;
    }

    /**
     * The setters for priceRange, negotiable, views, whatsApp and phoneCalls skip setChanged, so
     * changing only these leaves hasChanged false and a notifyObservers call then does nothing.
     */
    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public int getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(int negotiable) {
        this.negotiable = negotiable;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(int whatsApp) {
        this.whatsApp = whatsApp;
    }

    public int getPhoneCalls() {
        return phoneCalls;
    }

    public void setPhoneCalls(int phoneCalls) {
        this.phoneCalls = phoneCalls;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    /**
     * Raises the changed flag after the assignment; most other setters raise it before, which
     * makes no difference because nothing is notified inside the setter.
     */
    public void setSpecial(boolean special) {
        isSpecial = special;
        setChanged();
    }

    /**
     * Reads the same isFavorite field as getIsFavorite; setFavorite and setIsFavorite both write
     * it and both raise the changed flag.
     */
    public Boolean getFavorite() {
        return isFavorite;
    }

    public void setFavorite(Boolean favorite) {
        isFavorite = favorite;
        setChanged();
    }

    public Boolean getMine() {
        return isMine;
    }

    /**
     * Writes the same isMine field as setIsMine but, unlike it, does not raise the changed flag.
     */
    public void setMine(Boolean mine) {
        isMine = mine;
    }

    public String get_class() {
        return _class;
    }

    public void set_class(String carClass) {
        setChanged();
        this._class = carClass;
    }

    public ArrayList<RelatedAd> getRelatedAds() {
        return relatedAds;
    }

    public void setRelatedAds(ArrayList<RelatedAd> relatedAds) {
        setChanged();
        this.relatedAds = relatedAds;
    }

    public ArrayList<Bid> getBids() {
        return bids;
    }

    public void setBids(ArrayList<Bid> bids) {
        setChanged();
        this.bids = bids;
    }

    public String getMaxBid() {
        return maxBid;
    }

    public void setMaxBid(String maxBid) {
        setChanged();
        this.maxBid = maxBid;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean featured) {
        setChanged();
        isFeatured = featured;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        setChanged();
        this.id = id;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        setChanged();
        this.isFavorite = isFavorite;
    }

    public Boolean getIsMine() {
        return isMine;
    }

    public void setIsMine(Boolean isMine) {
        setChanged();
        this.isMine = isMine;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        setChanged();
        this.owner = owner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        setChanged();
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        setChanged();
        this.description = description;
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

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        setChanged();
        this.brandId = brandId;
    }

    public String getAboutBrand() {
        return aboutBrand;
    }

    public void setAboutBrand(String aboutBrand) {
        setChanged();
        this.aboutBrand = aboutBrand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        setChanged();
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        setChanged();
        this.typeId = typeId;
    }

    public String getAboutType() {
        return aboutType;
    }

    public void setAboutType(String aboutType) {
        setChanged();
        this.aboutType = aboutType;
    }

    public String getClass_() {
        return _class;
    }

    public void setClass_(String _class) {
        setChanged();
        this._class = _class;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        setChanged();
        this.classId = classId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        setChanged();
        this.year = year;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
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

    public int getKilometers() {
        return kilometers;
    }

    /**
     * Does not raise the changed flag, unlike the neighbouring setters for fuel and sold.
     */
    public void setKilometers(int kilometers) {
        this.kilometers = kilometers;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        setChanged();
        this.sold = sold;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        setChanged();
        this.active = active;
    }

    public int getHomePageOrder() {
        return homePageOrder;
    }

    public void setHomePageOrder(int homePageOrder) {
        setChanged();
        this.homePageOrder = homePageOrder;
    }

    public ArrayList<String> getOtherOptions() {
        return otherOptions;
    }

    public void setOtherOptions(ArrayList<String> otherOptions) {
        setChanged();
        this.otherOptions = otherOptions;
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

    public String getDeletedAt() {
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

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        setChanged();
        this.webUrl = webUrl;
    }

    public int getShowContact() {
        return showContact;
    }

    public void setShowContact(int showContact) {
        setChanged();
        this.showContact = showContact;
    }

    public int getEnableComments() {
        return enableComments;
    }

    public void setEnableComments(int enableComments) {
        setChanged();
        this.enableComments = enableComments;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        setChanged();
        this.totalComments = totalComments;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        setChanged();
        this.comments = comments;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        setChanged();
        this.images = images;
    }

    public ArrayList<CarAdv> getAds() {
        return ads;
    }

    public void setAds(ArrayList<CarAdv> ads) {
        setChanged();
        this.ads = ads;
    }

    /**
     * Reads values strictly in this sequence and type, so whatever writes the Parcel must match it
     * exactly or every later read shifts onto the wrong field. priceRange, negotiable, views,
     * whatsApp, phoneCalls, comments, images, bids, relatedAds, owner and isSpecial are not read
     * and keep their initial values, null for object fields and 0 or false for primitives. The
     * constructor does not call setChanged.
     */
    protected CarAdv(Parcel in) {
        id = in.readInt();
        // One byte encodes a nullable Boolean: 0 gives null, 1 gives true, and any other value
        // gives false, so a byte of 2 yields false; isMine below uses the same rule.
        byte tmpIsFavorite = in.readByte();
        isFavorite = tmpIsFavorite == 0 ? null : tmpIsFavorite == 1;
        byte tmpIsMine = in.readByte();
        isMine = tmpIsMine == 0 ? null : tmpIsMine == 1;
        title = in.readString();
        description = in.readString();
        city = in.readString();
        brand = in.readString();
        brandId = in.readInt();
        aboutBrand = in.readString();
        type = in.readString();
        typeId = in.readInt();
        aboutType = in.readString();
        _class = in.readString();
        classId = in.readInt();
        year = in.readInt();
        price = in.readInt();
        status = in.readString();
        color = in.readString();
        importer = in.readString();
        transmission = in.readString();
        fuel = in.readString();
        kilometers = in.readInt();
        sold = in.readString();
        active = in.readInt();
        homePageOrder = in.readInt();
        // Replaces the empty default list with a newly built list read from the Parcel.
        otherOptions = in.createStringArrayList();
        createdAt = in.readString();
        updatedAt = in.readString();
        deletedAt = in.readString();
        featuredImage = in.readString();
        webUrl = in.readString();
        showContact = in.readInt();
        enableComments = in.readInt();
        totalComments = in.readInt();
        maxBid = in.readString();
        // Any nonzero byte counts as true, so both 1 and 5 give a featured advert.
        isFeatured = in.readByte() != 0;
        // Each nested advert is built through CREATOR, which calls this same constructor, so
        // nested ads are themselves read recursively.
        ads = in.createTypedArrayList(CarAdv.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild CarAdv objects; createFromParcel
     * delegates to the protected constructor and newArray returns an array of the given size whose
     * slots are all null.
     */
    public static final Creator<CarAdv> CREATOR = new Creator<CarAdv>() {
        @Override
        public CarAdv createFromParcel(Parcel in) {
            return new CarAdv(in);
        }

        @Override
        public CarAdv[] newArray(int size) {
            return new CarAdv[size];
        }
    };
}
