/*
 * Carries one station's catalogue fields and its decoded logo, and lets the whole record travel in
 * Intent extras as a Parcelable. The Parcel constructor and writeToParcel must visit the fields in
 * the same order with the same types, since a mismatch shifts every later field. A new field
 * therefore has to be added at the same position in both, and in the all-fields constructor.
 */
package com.JaltaVik.cloudradioPro;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Station implements Parcelable {
    /**
     * Key used to update the recent-stations entry when inserting one fails.
     */
    public int StationId;
    public String station_code;
    public String name;
    public String slogan;
    public String frequency;
    public String band;
    public String url;
    public String twitter_id;
    /**
     * Image address that StartPlayerThread loads into StationLogo.
     */
    public String logo;
    public String location;
    public String countryCode;
    public String description;
    public String email;
    public String phone;
    public String mailing_address;
    public String language;
    public String language_id;
    public String genre_id;
    public String genre_name;
    public String region_id;
    public String region_name;
    public String tz;
    public String tz_offset;
    public String content_classification;
    public int link_id;
    /**
     * Address handed to the player, either used as is or resolved as a playlist by
     * StartPlayerThread.
     */
    public String listen_url;
    public String bitrate;
    /**
     * Compared with "hls" to warn when casting.
     */
    public String media_type;
    /**
     * String flag; "1" means listen_url plays directly without parsing.
     */
    public String is_direct;
    /**
     * Decoded bitmap filled in by StartPlayerThread.run, not part of the catalogue data.
     */
    public Bitmap StationLogo;

    /**
     * Rebuilds a station in writeToParcel's exact order: one int, 23 strings, one int, four
     * strings, then the logo value.
     */
    public Station(Parcel in) {
        StationId = in.readInt();
        station_code = in.readString();
        name = in.readString();
        slogan = in.readString();
        frequency = in.readString();
        band = in.readString();
        url = in.readString();
        twitter_id = in.readString();
        logo = in.readString();
        location = in.readString();
        countryCode = in.readString();
        description = in.readString();
        email = in.readString();
        phone = in.readString();
        mailing_address = in.readString();
        language = in.readString();
        language_id = in.readString();
        genre_id = in.readString();
        genre_name = in.readString();
        region_id = in.readString();
        region_name = in.readString();
        tz = in.readString();
        tz_offset = in.readString();
        content_classification = in.readString();
        link_id = in.readInt();
        listen_url = in.readString();
        bitrate = in.readString();
        media_type = in.readString();
        is_direct = in.readString();
        // readValue reads the type tag that writeValue wrote, so a null logo comes back as null;
        // the Bitmap class loader resolves the object.
        StationLogo = (Bitmap) in.readValue(Bitmap.class.getClassLoader());
    }

    /**
     * Required by Parcelable; Android calls it to recreate stations, and arrays of them, when an
     * Intent extra is read.
     */
    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };

    /**
     * Assigns each argument to its field in order; the bitmap is stored by reference.
     */
    public Station(int _StationId,String  _station_code,String _name,String _slogan,String _frequency, String _band, String _url, String _twitter_id , String _logo,String  _location,String  _countryCode,String _description, String _email, String _phone,String _mailing_address, String _language , String _language_id , String _genre_id, String _genre_name , String _region_id, String _region_name,String _tz , String _tz_offset , String _content_classification,int _link_id, String _listen_url, String _bitrate , String _media_type,String _is_direct , Bitmap _StationLogo){
        this.StationId=_StationId;
        this.station_code=_station_code;
        this.name=_name;
        this.slogan=_slogan;
        this.frequency =_frequency;
        this.band=_band;
        this.url=_url;
        this.twitter_id=_twitter_id;
        this.logo =_logo;
        this.location=_location;
        this.countryCode=_countryCode;
        this.description=_description;
        this.email=_email;
        this.phone=_phone;
        this.mailing_address =_mailing_address;
        this.language=_language;
        this.language_id =_language_id;
        this.genre_id=_genre_id;
        this.genre_name=_genre_name;
        this.region_id=_region_id;
        this.region_name =_region_name;
        this.tz=_tz;
        this.tz_offset=_tz_offset;
        this.content_classification=_content_classification;
        this.link_id =_link_id;
        this.listen_url=_listen_url;
        this.bitrate=_bitrate;
        this.media_type=_media_type ;
        this.is_direct=_is_direct;
        this.StationLogo=_StationLogo;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the format the Parcel constructor reads back.
        dest.writeInt(StationId);
        dest.writeString(station_code);
        dest.writeString(name);
        dest.writeString(slogan);
        dest.writeString(frequency);
        dest.writeString(band);
        dest.writeString(url);
        dest.writeString(twitter_id);
        dest.writeString(logo);
        dest.writeString(location);
        dest.writeString(countryCode);
        dest.writeString(description);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(mailing_address);
        dest.writeString(language);
        dest.writeString(language_id);
        dest.writeString(genre_id);
        dest.writeString(genre_name);
        dest.writeString(region_id);
        dest.writeString(region_name);
        dest.writeString(tz);
        dest.writeString(tz_offset);
        dest.writeString(content_classification);
        dest.writeInt(link_id);
        dest.writeString(listen_url);
        dest.writeString(bitrate);
        dest.writeString(media_type);
        dest.writeString(is_direct);
        // writeValue tags the value with its type, which lets a null logo be written.
        dest.writeValue(StationLogo);
    }
}
