/*
 * Models a JSON response whose data holds adverts split into current, sold and deleted lists,
 * nested twice under data, plus an error code and message. A static field keeps one shared
 * instance: getInstance builds an empty one on first use, setInstance swaps in another, and
 * setNull drops it so the next getInstance starts afresh. Setters raise Observable's changed flag,
 * which a later notifyObservers call reads. The Parcel constructor and writeToParcel both move
 * error and then message.
 */
package com.telravik.models.cars;

import android.os.Parcel;
import android.os.Parcelable;

import com.telravik.models.cars.carlist.CarAdv;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Observable;

public class MyCars extends Observable implements Parcelable {


    @SerializedName("error")
    @Expose
    private int error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private DataBean data;

    /**
     * Null until the first getInstance or setInstance call, and null again after setNull.
     */
    private static MyCars instance;

    public MyCars(int error, String message, DataBean data) {
        this.error = error;
        this.message = message;
        // Goes through setData rather than a plain assignment, so a freshly built object already
        // reports hasChanged as true.
        setData(data);
    }

    public MyCars() {

    }

    /**
     * Reads error then message, matching the order writeToParcel writes them; reordering either
     * side alone would misread the values.
     */
    protected MyCars(Parcel in) {
        error = in.readInt();
        message = in.readString();
    }

    public static MyCars getInstance() {
        if (instance == null) {
            instance = new MyCars();
        }
        return instance;
    }

    public static void setInstance(MyCars newInstance) {
        instance = newInstance;
    }

    public static void setNull() {
        instance = null;
    }

    public static final Creator<MyCars> CREATOR = new Creator<MyCars>() {
        @Override
        public MyCars createFromParcel(Parcel in) {
            return new MyCars(in);
        }

        @Override
        public MyCars[] newArray(int size) {
            return new MyCars[size];
        }
    };

    public int getError() {
        return error;
    }

    public void setError(int error) {
        setChanged();
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        setChanged();
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
        setChanged();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(error);
        dest.writeString(message);
    }

    /**
     * Mirrors the JSON nesting: the response's data key holds this bean, and the bean's own data
     * key holds the three lists.
     */
    public class DataBean {
        @SerializedName("data")
        @Expose
        public Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public class Data {

            /**
             * Stays null when current_ads is absent from the JSON; sold_ads and deleted_ads behave
             * the same way.
             */
            @SerializedName("current_ads")
            @Expose
            private ArrayList<CarAdv> current_ads = null;
            @SerializedName("sold_ads")
            @Expose
            private ArrayList<CarAdv> sold_ads = null;
            @SerializedName("deleted_ads")
            @Expose
            private ArrayList<CarAdv> deleted_ads = null;

            public Data(ArrayList<CarAdv> current_ads, ArrayList<CarAdv> sold_ads, ArrayList<CarAdv> deleted_ads) {
                this.current_ads = current_ads;
                this.sold_ads = sold_ads;
                this.deleted_ads = deleted_ads;
            }

            public ArrayList<CarAdv> getCurrent_ads() {
                return current_ads;
            }

            public ArrayList<CarAdv> getSold_ads() {
                return sold_ads;
            }

            public ArrayList<CarAdv> getDeleted_ads() {
                return deleted_ads;
            }

        }
    }
}
