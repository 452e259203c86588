/*
 * Describes a country by name, ISO code, an int image id and a string country_id. It travels in
 * two forms: JSON, through the JSON constructor and toJson, and an Android Parcel, through
 * writeToParcel and CREATOR. The JSON form carries only the name, image id and ISO code, while the
 * Parcel form carries all four fields.
 */
package com.JaltaVik.cloudradioPro.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Country implements Parcelable {

    public static final String JSON_CountryName = "CountryName";
    public static final String JSON_imageIds = "imageIds";
    public static final String JSON_Iso = "Iso";


    public String CountryName;

    public int imageIds;
    public String Iso;
    public String country_id;


    public Country(String CountryName, int imageIds, String iso, String country_id) {
        this.CountryName = CountryName;
        this.imageIds = imageIds;
        this.Iso = iso;
        this.country_id = country_id;
    }
    /**
     * getString and getInt throw JSONException when a key is missing. country_id is not part of
     * the JSON form, so it stays null here.
     */
    public Country(JSONObject jsonObj) throws JSONException {


        CountryName = jsonObj.getString((JSON_CountryName));
        imageIds = jsonObj.getInt(JSON_imageIds);
        Iso = jsonObj.getString(JSON_Iso);

    }

    public JSONObject toJson() throws JSONException {
        JSONObject jobj = new JSONObject();
        jobj.put(JSON_CountryName, CountryName);
        // Written as a string, so 5 becomes "5". Android's JSONObject.getInt in the JSON
        // constructor parses such a numeric string back to 5.
        jobj.put(JSON_imageIds, imageIds + "");
        jobj.put(JSON_Iso, Iso);
        Log.i("JSONObject", "" + jobj);
        return jobj;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other swaps values between fields.
     */
    public Country(Parcel source) {

        CountryName = source.readString();
        imageIds = source.readInt();
        Iso = source.readString();
        country_id = source.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel source, int i) {
        source.writeString(CountryName);
        source.writeInt(imageIds);
        source.writeString(Iso);
        source.writeString(country_id);

    }

    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

}
