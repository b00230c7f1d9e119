/*
 * Carries one search's criteria as a fixed value through an Android parcel. The public constructor
 * sets all ten final fields, and writeToParcel writes them in one fixed order: two flag bytes,
 * four ints, then four strings. The Parcel constructor, reached through CREATOR, reads them back
 * in that same order. Nothing changes after construction, and the getters only read.
 */
package com.telravik.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The criteria of one search, handed from the search form (or the car value result) to the
 * results screen, which picks the endpoint from the two flags: valueSearch for the ads like a
 * valued car, else advancedSearch (with mileage, city and status) or the basic search. An id of
 * -1 and an empty string mean "not chosen".
 */
public class SearchParams implements Parcelable {

    private final boolean advancedSearch;
    private final boolean valueSearch;
    private final int brand;
    private final int type;
    private final int carClass;
    private final int walked;
    private final String from;
    private final String to;
    private final String status;
    private final String city;

    public SearchParams(boolean advancedSearch, boolean valueSearch, int brand, int type,
                        int carClass, int walked, String from, String to, String status,
                        String city) {
        this.advancedSearch = advancedSearch;
        this.valueSearch = valueSearch;
        this.brand = brand;
        this.type = type;
        this.carClass = carClass;
        this.walked = walked;
        this.from = from;
        this.to = to;
        this.status = status;
        this.city = city;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving a field on one side
     * only shifts every later value. For example, swapping the brand and type reads would return
     * each other's id.
     */
    protected SearchParams(Parcel in) {
        // Each flag is one byte, and any nonzero byte reads back as true.
        advancedSearch = in.readByte() != 0;
        valueSearch = in.readByte() != 0;
        brand = in.readInt();
        type = in.readInt();
        carClass = in.readInt();
        walked = in.readInt();
        from = in.readString();
        to = in.readString();
        status = in.readString();
        city = in.readString();
    }

    /**
     * The platform uses createFromParcel when a SearchParams is read back from an Intent or
     * Bundle; newArray only allocates an empty array of the requested size.
     */
    public static final Creator<SearchParams> CREATOR = new Creator<SearchParams>() {
        @Override
        public SearchParams createFromParcel(Parcel in) {
            return new SearchParams(in);
        }

        @Override
        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };

    public boolean isAdvancedSearch() {
        return advancedSearch;
    }

    public boolean isValueSearch() {
        return valueSearch;
    }

    public int getBrand() {
        return brand;
    }

    public int getType() {
        return type;
    }

    public int getCarClass() {
        return carClass;
    }

    public int getWalked() {
        return walked;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getStatus() {
        return status;
    }

    public String getCity() {
        return city;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as byte 1 or 0 to match the readByte() != 0 on the read side.
        dest.writeByte((byte) (advancedSearch ? 1 : 0));
        dest.writeByte((byte) (valueSearch ? 1 : 0));
        dest.writeInt(brand);
        dest.writeInt(type);
        dest.writeInt(carClass);
        dest.writeInt(walked);
        // writeString and readString carry null through, so a string left null stays null after
        // the trip.
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(status);
        dest.writeString(city);
    }
}
