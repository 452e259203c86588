/*
 * Holds a user-entered radio station: stream URL, name, location, region, city, media type, genre,
 * language, description, bitrate, logo URL and website, all as plain strings.
 */
package com.JaltaVik.cloudradioPro.data;

public class CustomRadio {

    public String url;
    public String name;
    public String location;
    public String region;
    public String city;
    public String mediatype;
    public String genre;
    public String language;
    public String description;
    public String bitrate;
    public String logourl;
    public String website;


    /**
     * Copies every argument as given, with no checks. bitrate stays a string, so any numeric use
     * needs parsing first.
     */
    public CustomRadio(String url, String name, String location, String region, String city, String mediatype, String genre, String language, String description, String bitrate, String logourl, String website) {
        this.url = url;
        this.name = name;
        this.location = location;
        this.region = region;
        this.city = city;
        this.mediatype = mediatype;
        this.genre = genre;
        this.language = language;
        this.description = description;
        this.bitrate = bitrate;
        this.logourl = logourl;
        this.website = website;
    }

}
