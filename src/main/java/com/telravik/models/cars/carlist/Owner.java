/*
 * Holds one user record decoded by Gson from JSON keys such as "id", "name" and "user_active", and
 * lets other objects watch it through java.util.Observable. Each setter calls setChanged() and
 * then stores its value, so hasChanged() turns true after any write. Observers hear nothing until
 * some caller invokes notifyObservers(). Gson writes the fields by reflection, so decoding alone
 * leaves the object unmarked.
 */
package com.telravik.models.cars.carlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Observable;

public class Owner extends Observable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives: a string, a Double for a
     * number, a map for an object, or null.
     */
    @SerializedName("city")
    @Expose
    private Object city;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Boxed, so a missing key stays null, and unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName("user_active")
    @Expose
    private Integer userActive;
    /**
     * Like city and deviceToken, this is typed as Object, so callers must check the runtime type
     * before casting.
     */
    @SerializedName("apiToken")
    @Expose
    private Object apiToken;
    @SerializedName("deviceToken")
    @Expose
    private Object deviceToken;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        // The same two steps repeat in every setter below; a new setter needs setChanged() too, or
        // hasChanged() will miss writes to that field.
        setChanged();
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        setChanged();
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        setChanged();
        this.number = number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        setChanged();
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        setChanged();
        this.avatar = avatar;
    }

    public Object getCity() {
        return city;
    }

    public void setCity(Object city) {
        setChanged();
        this.city = city;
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

    public Integer getUserActive() {
        return userActive;
    }

    public void setUserActive(Integer userActive) {
        setChanged();
        this.userActive = userActive;
    }

    public Object getApiToken() {
        return apiToken;
    }

    public void setApiToken(Object apiToken) {
        setChanged();
        this.apiToken = apiToken;
    }

    public Object getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(Object deviceToken) {
        setChanged();
        this.deviceToken = deviceToken;
    }

}
