/*
 * Holds one catalog region's four string fields and carries them through a Parcel, so a list of
 * regions can be written into saved state and read back.
 */
package com.JaltaVik.cloudradioPro;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One region of a country as the catalog lists it; Parcelable so the list survives a rotation.
 */
public class Region implements Parcelable {
    public String region_id;
    public String country_id;
    public String RegionName;
    public String NBCities;

    public Region(String region_id, String country_id, String RegionName, String NBCities) {
        this.region_id = region_id;
        this.country_id = country_id;
        this.RegionName = RegionName;
        this.NBCities = NBCities;
    }

    protected Region(Parcel in) {
        // Reads in the order writeToParcel writes: region_id, country_id, RegionName, NBCities.
        // Changing one order without the other swaps fields.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(region_id);
        dest.writeString(country_id);
        dest.writeString(RegionName);
        dest.writeString(NBCities);
    }
}
