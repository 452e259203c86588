/*
 * Holds one country's name, image id, ISO code and id, and converts it to and from a Parcel and a
 * JSON object. The Parcel form carries all four fields, while the JSON form carries only name,
 * image id and ISO code, so a Country rebuilt from JSON has a null country_id.
 */
package com.JaltaVik.cloudradioPro;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Country  implements Parcelable {
	  public String CountryName;
	  public int imageIds;
	  public String Iso ;
	  public String country_id;
	
	  private static final String JSON_CountryName="CountryName";
	  private static final String JSON_imageIds="imageIds";
	  private static final String JSON_Iso="Iso";
	public Country(String _CountryName, int _imageIds, String _Iso,String _country_id)
	  {
		CountryName=_CountryName;
		imageIds=_imageIds;
		Iso=_Iso;
		country_id=_country_id;
	}
	
	 /**
	  * Reads in the same order that writeToParcel writes; changing one without the other shifts
	  * the fields.
	  */
	 public  Country(Parcel in)
	    {
		 CountryName = in.readString();
		  imageIds = in.readInt();
		  Iso = in.readString();
	      country_id = in.readString();
	    	   }

	 /**
	  * Lets Android rebuild Country objects and arrays of them from a Parcel.
	  */
	 public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>()
	    {
	@Override
	public Country  createFromParcel(Parcel in)
	    {
	    return new Country(in);
	    }
	@Override
	public Country [] newArray(int size)
	    {
	    return new Country[size];
	    }
	    };
    @Override
    public int describeContents() {
        return 0;
    }
	    @Override
	    public void writeToParcel(Parcel dest, int i)
	    {
	    dest.writeString(CountryName);
 dest.writeInt(imageIds);
dest.writeString(Iso);
dest.writeString(country_id);
	    }

    public Country(JSONObject jsonObject) throws JSONException 
    {
    	CountryName=jsonObject.getString(JSON_CountryName);
    	// toJson stores imageIds as a string, and getInt accepts a numeric string, so "42" reads
    	// back as 42.
    	imageIds=jsonObject.getInt(JSON_imageIds);
    	Iso=jsonObject.getString(JSON_Iso);
	}

public JSONObject toJson() throws JSONException
{
	JSONObject jsonObject=new JSONObject();
	jsonObject.put(JSON_CountryName, CountryName);
	// Stored as text through string concatenation, for example 42 becomes "42".
	jsonObject.put(JSON_imageIds, ""+imageIds);
	jsonObject.put(JSON_Iso, Iso);
    Log.i("JSONObject",""+jsonObject);
	
	return jsonObject;
}

}
