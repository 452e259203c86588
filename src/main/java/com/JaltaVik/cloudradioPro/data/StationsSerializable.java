/*
 * Flattens one favourite station and a single listen link into a Serializable value: the station
 * text fields, a StationLogo string, and the link's id, URL, bitrate, media type and direct flag.
 * All fields are final and set in the constructor, and getters read them back, so nothing changes
 * after creation. Java serialization writes every non-static, non-transient field, so the backup
 * holds these values as they stand.
 */
package com.JaltaVik.cloudradioPro.data;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A favourite station as the backup file holds it (Java serialization, see StoreInFile). The
 * logo picture the constructor takes is not kept: the backup holds the logo's address.
 */
public class StationsSerializable implements Serializable {
    /**
     * Fixed at 1 so the stream class stays the same across builds; with the same value, fields
     * added later read as default values from older backups, while a changed field type makes the
     * read fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * StationId and link_id are ints; every other field is a String, may be null, and is written
     * as it stands.
     */
    private final int StationId;
    private final String station_code;
    private final String name;
    private final String slogan;
    private final String frequency;
    private final String band;
    private final String url;
    private final String twitter_id;
    private final String logo;
    private final String location;
    private final String description;
    private final String email;
    private final String phone;
    private final String mailing_address;
    private final String language;
    private final String language_id;
    private final String genre_id;
    private final String genre_name;
    private final String region_id;
    private final String region_name;
    private final String tz;
    private final String tz_offset;
    private final String content_classification;
    /**
     * A String, unlike the Bitmap of the same name in StationV2, so it serializes without extra
     * handling.
     */
    private final String StationLogo;
    /**
     * Only one link fits: these five fields take the place of StationV2's Stream list.
     */
    private final int link_id;
    private final String listen_url;
    private final String bitrate;
    private final String media_type;
    private final String is_direct;

    /**
     * Most parameters are Strings, so swapping two of them still compiles and stores them in the
     * wrong fields; keep the argument order in step with the field order.
     */
    public StationsSerializable(int StationId, String station_code, String name, String slogan,
                                String frequency, String band, String url, String twitter_id,
                                String logo, String location, String description, String email,
                                String phone, String mailing_address, String language,
                                String language_id, String genre_id, String genre_name,
                                String region_id, String region_name, String tz, String tz_offset,
                                String content_classification, String StationLogo, int link_id,
                                String listen_url, String bitrate, String media_type,
                                String is_direct, Bitmap logoBitmap) {
        this.StationId = StationId;
        this.station_code = station_code;
        this.name = name;
        this.slogan = slogan;
        this.frequency = frequency;
        this.band = band;
        this.url = url;
        this.twitter_id = twitter_id;
        this.logo = logo;
        this.location = location;
        this.description = description;
        this.email = email;
        this.phone = phone;
        this.mailing_address = mailing_address;
        this.language = language;
        this.language_id = language_id;
        this.genre_id = genre_id;
        this.genre_name = genre_name;
        this.region_id = region_id;
        this.region_name = region_name;
        this.tz = tz;
        this.tz_offset = tz_offset;
        this.content_classification = content_classification;
        this.StationLogo = StationLogo;
        this.link_id = link_id;
        this.listen_url = listen_url;
        this.bitrate = bitrate;
        this.media_type = media_type;
        this.is_direct = is_direct;
    }

    /**
     * Getters only, with no setters, so an entry is read-only once made.
     */
    public int getStationId() {
        return StationId;
    }

    public String getStation_code() {
        return station_code;
    }

    public String getName() {
        return name;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getBand() {
        return band;
    }

    public String getUrl() {
        return url;
    }

    public String getTwitter_id() {
        return twitter_id;
    }

    public String getLogo() {
        return logo;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getMailing_address() {
        return mailing_address;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public String getGenre_id() {
        return genre_id;
    }

    public String getGenre_name() {
        return genre_name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getTz() {
        return tz;
    }

    public String getTz_offset() {
        return tz_offset;
    }

    public String getContent_classification() {
        return content_classification;
    }

    public int getLink_id() {
        return link_id;
    }

    public String getListen_url() {
        return listen_url;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getMedia_type() {
        return media_type;
    }

    /**
     * is_direct stays text as given, with no conversion to a boolean.
     */
    public String getIs_direct() {
        return is_direct;
    }
}
