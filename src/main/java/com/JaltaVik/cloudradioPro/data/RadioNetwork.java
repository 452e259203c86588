/*
 * Describes a radio network: a row id, network id, name, URL, country, an int counting, a logo,
 * and two int fields named android and ios. It can be sent through an Android Parcel using
 * writeToParcel and CREATOR.
 */
package com.JaltaVik.cloudradioPro.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RadioNetwork  implements Parcelable {
    public int id;
    public String network_id;
    public String name;
    public String url;
    public String country;
    public int counting;
    public String logo;
    public int android;
    public int ios;

    public RadioNetwork(int id, String network_id, String name, String url,String country,int counting, String logo,int android,int ios) {
    this.id = id;
    this.network_id = network_id;
    this.name = name;
    this.url = url;
    this.country = country;
    this.counting= counting;
    this.logo = logo;
    this.android = android;
    this.ios = ios;
}

    /**
     * Reads the nine fields in the same order and with the same types that writeToParcel writes
     * them. A change must be made on both sides, or values shift into the wrong fields.
     */
    public RadioNetwork(Parcel source) {

        id = source.readInt();
        network_id =source.readString();
        name = source.readString();
        url = source.readString();
        country =source.readString();
        counting = source.readInt();
        logo = source.readString();
        android = source.readInt();
        ios = source.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel source, int i) {
        source.writeInt(id);
        source.writeString(network_id);
        source.writeString(name);
        source.writeString(url);
        source.writeString(country);
        source.writeInt(counting);
        source.writeString(logo);
        source.writeInt(android);
        source.writeInt(ios);
    }

    /**
     * Android requires this public static CREATOR to rebuild RadioNetwork objects and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<RadioNetwork> CREATOR = new Parcelable.Creator<RadioNetwork>() {
        @Override
        public RadioNetwork createFromParcel(Parcel source) {
            return new RadioNetwork(source);
        }

        @Override
        public RadioNetwork[] newArray(int size) {
            return new RadioNetwork[size];
        }
    };
}
