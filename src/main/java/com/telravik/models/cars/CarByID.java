/*
 * Wraps a single-advert JSON response: an error code, the advert itself read from the "data" key
 * into a CarAdv, and a message.
 */
package com.telravik.models.cars;

import com.telravik.models.cars.carlist.CarAdv;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarByID {

    @SerializedName("error")
    @Expose
    private int error;
    @SerializedName("data")
    @Expose
    private CarAdv carAdv;
    @SerializedName("message")
    @Expose
    private String message;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public CarAdv getCarAdv() {
        return carAdv;
    }

    /**
     * Named after the JSON key, yet it writes the carAdv field that getCarAdv returns.
     */
    public void setData(CarAdv carAdv) {
        this.carAdv = carAdv;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
