/*
 * Carries one catalog station as public mutable fields plus its Stream list, and moves it through
 * a Parcel. writeToParcel writes the id, then all 25 text fields in one string array, then a
 * stream count with six values per stream, then the logo bitmap; the Parcel constructor, reached
 * through CREATOR, reads them back in the same order. The longer constructor delegates to the
 * shorter one and then sets new_station and insert_or_update.
 */
package com.JaltaVik.cloudradioPro.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A catalog station with all its listen links (Station holds one link). Parcelable so lists
 * survive a rotation; new_station and insert_or_update come with the trending and new lists.
 */
public class StationV2 implements Parcelable {
    public int StationId;
    public String station_code, name, slogan, frequency, band, url, twitter_id, logo, location,
            countryCode, description, email, phone, mailing_address, language, language_id, genre_id,
            genre_name, region_id, region_name, tz, tz_offset, content_classification;
    public ArrayList<Stream> streams;
    /**
     * transient affects only Java serialization; the bitmap still goes into the parcel through
     * writeParcelable.
     */
    public transient Bitmap StationLogo;
    public String new_station;
    public String insert_or_update;

    public StationV2(int StationId, String station_code, String name, String slogan, String frequency,
                     String band, String url, String twitter_id, String logo, String location,
                     String countryCode, String description, String email, String phone,
                     String mailing_address, String language, String language_id, String genre_id,
                     String genre_name, String region_id, String region_name, String tz,
                     String tz_offset, String content_classification, ArrayList<Stream> streams,
                     Bitmap StationLogo) {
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
        this.countryCode = countryCode;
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
        this.streams = streams;
        this.StationLogo = StationLogo;
    }

    public StationV2(int StationId, String station_code, String name, String slogan, String frequency,
                     String band, String url, String twitter_id, String logo, String location,
                     String countryCode, String description, String email, String phone,
                     String mailing_address, String language, String language_id, String genre_id,
                     String genre_name, String region_id, String region_name, String tz,
                     String tz_offset, String content_classification, ArrayList<Stream> streams,
                     Bitmap StationLogo, String new_station, String insert_or_update) {
        // Delegating keeps the field copying in one place; the shorter constructor leaves the two
        // extra fields null.
        this(StationId, station_code, name, slogan, frequency, band, url, twitter_id, logo, location,
                countryCode, description, email, phone, mailing_address, language, language_id,
                genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification,
                streams, StationLogo);
        this.new_station = new_station;
        this.insert_or_update = insert_or_update;
    }

    protected StationV2(Parcel in) {
        StationId = in.readInt();
        // Sized to the 25 strings writeToParcel puts in its array; readStringArray needs the same
        // length, so adding a text field means changing both places and this size.
        String[] texts = new String[25];
        in.readStringArray(texts);
        // Index order mirrors the array literal in writeToParcel, from texts[0] as station_code to
        // texts[24] as insert_or_update.
        station_code = texts[0]; name = texts[1]; slogan = texts[2]; frequency = texts[3];
        band = texts[4]; url = texts[5]; twitter_id = texts[6]; logo = texts[7]; location = texts[8];
        countryCode = texts[9]; description = texts[10]; email = texts[11]; phone = texts[12];
        mailing_address = texts[13]; language = texts[14]; language_id = texts[15];
        genre_id = texts[16]; genre_name = texts[17]; region_id = texts[18]; region_name = texts[19];
        tz = texts[20]; tz_offset = texts[21]; content_classification = texts[22];
        new_station = texts[23]; insert_or_update = texts[24];
        // A null list was written as count 0, so it comes back as an empty list, not null.
        int count = in.readInt();
        streams = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Java evaluates arguments left to right, so the reads run in written order: link_id,
            // listen_url, bitrate, media_type, is_direct, then the active flag as 1 or 0.
            streams.add(new Stream(in.readInt(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readInt() == 1));
        }
        // Read last because it was written last; a null logo comes back as null.
        StationLogo = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(StationId);
        dest.writeStringArray(new String[]{station_code, name, slogan, frequency, band, url, twitter_id,
                logo, location, countryCode, description, email, phone, mailing_address, language,
                language_id, genre_id, genre_name, region_id, region_name, tz, tz_offset,
                content_classification, new_station, insert_or_update});
        // The count goes first so the reader knows how many six-value groups follow.
        dest.writeInt(streams == null ? 0 : streams.size());
        if (streams != null) {
            for (Stream s : streams) {
                dest.writeInt(s.link_id);
                dest.writeString(s.listen_url);
                dest.writeString(s.bitrate);
                dest.writeString(s.media_type);
                dest.writeString(s.is_direct);
                dest.writeInt(s.active ? 1 : 0);
            }
        }
        // The bitmap's pixels go into the parcel, so a large logo adds to its size.
        dest.writeParcelable(StationLogo, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the value is 0.
        return 0;
    }

    /**
     * The Parcelable contract needs this to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<StationV2> CREATOR = new Creator<StationV2>() {
        @Override
        public StationV2 createFromParcel(Parcel in) {
            return new StationV2(in);
        }

        @Override
        public StationV2[] newArray(int size) {
            return new StationV2[size];
        }
    };
}
