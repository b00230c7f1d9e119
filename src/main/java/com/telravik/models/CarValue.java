/*
 * Holds the car value reply and carries it between screens as a Parcel. Gson creates the objects
 * through the no-arg constructors and sets their fields directly. The Parcel constructors and
 * writeToParcel methods move the same fields by hand, with the nested Data written as a Parcelable
 * inside the outer one. Each pair must read fields in the order it writes them, or the values
 * shift into the wrong fields.
 */
package com.telravik.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a car value request: the car as sent back by the server and the price range it is
 * worth. Parcelable, data included, because the result screen receives it in its arguments.
 */
public class CarValue implements Parcelable {

    @SerializedName("error")
    @Expose
    private int error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Declaring the Parcel constructor removes the implicit no-arg one, so this empty one is
     * written out for Gson and for plain construction.
     */
    public CarValue() {
    }

    protected CarValue(Parcel in) {
        error = in.readInt();
        message = in.readString();
        // Uses the class loader of Data to rebuild the nested object; a null data written by
        // writeParcelable comes back as null.
        data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Android finds this through the public static CREATOR field by its name; newArray only makes
     * an empty array of the given size.
     */
    public static final Creator<CarValue> CREATOR = new Creator<CarValue>() {
        @Override
        public CarValue createFromParcel(Parcel in) {
            return new CarValue(in);
        }

        @Override
        public CarValue[] newArray(int size) {
            return new CarValue[size];
        }
    };

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(error);
        dest.writeString(message);
        // Written after error and message, the same order in which the Parcel constructor reads
        // them.
        dest.writeParcelable(data, flags);
    }

    /**
     * Every value is a string, as the result screen shows each one as it comes.
     */
    public static class Data implements Parcelable {

        @SerializedName("brand")
        @Expose
        private String brand;
        @SerializedName("type")
        @Expose
        private String type;
        /**
         * "class" is a Java keyword, hence the trailing underscore, as in CarAdv.
         */
        @SerializedName("class")
        @Expose
        private String class_;
        @SerializedName("walked_kilos")
        @Expose
        private String walkedKilos;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("year")
        @Expose
        private String year;
        @SerializedName("price_down")
        @Expose
        private String priceDown;
        @SerializedName("price_up")
        @Expose
        private String priceUp;

        public Data() {
        }

        /**
         * Reads the eight strings in the order writeToParcel writes them; if a value were written
         * between type and class_ with no matching read here, class_ would get it and each later
         * field would shift by one.
         */
        protected Data(Parcel in) {
            brand = in.readString();
            type = in.readString();
            class_ = in.readString();
            walkedKilos = in.readString();
            status = in.readString();
            year = in.readString();
            priceDown = in.readString();
            priceUp = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public String getBrand() {
            return brand;
        }

        public String getType() {
            return type;
        }

        public String getClass_() {
            return class_;
        }

        public String getWalkedKilos() {
            return walkedKilos;
        }

        public String getStatus() {
            return status;
        }

        public String getYear() {
            return year;
        }

        public String getPriceDown() {
            return priceDown;
        }

        public String getPriceUp() {
            return priceUp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel.writeString accepts null, so a key missing from the JSON travels as null and is
         * read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(brand);
            dest.writeString(type);
            dest.writeString(class_);
            dest.writeString(walkedKilos);
            dest.writeString(status);
            dest.writeString(year);
            dest.writeString(priceDown);
            dest.writeString(priceUp);
        }
    }
}
