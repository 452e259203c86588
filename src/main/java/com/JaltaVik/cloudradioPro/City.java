/*
 * Holds a city's id, its region's id and its name, and writes and reads them through a Parcel.
 */
package com.JaltaVik.cloudradioPro;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One city of a region as the catalog lists it; Parcelable so the list survives a rotation.
 */
public class City implements Parcelable {
    public String city_id;
    public String region_id;
    public String CityName;

    public City(String city_id, String region_id, String CityName) {
        this.city_id = city_id;
        this.region_id = region_id;
        this.CityName = CityName;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; changing one order without
     * the other swaps the fields.
     */
    protected City(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    /**
     * Parcelable requires this static CREATOR to rebuild City objects and arrays from a parcel.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city_id);
        dest.writeString(region_id);
        dest.writeString(CityName);
    }
}
