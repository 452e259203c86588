/*
 * Plain holder for a bookmarked song: its name, station code, server name, date string, artwork
 * link and an in-memory artwork Bitmap.
 */
package com.JaltaVik.cloudradioPro.data;

import android.graphics.Bitmap;

public class Bookmark {


    public int id;
    public String Song_name;
    public String Station_code;
    public String Server_name;
    public String Date;
    public String artwork_link;
    public Bitmap artwork;

    /**
     * Takes server_name before station_code, unlike the field order, and leaves id at 0.
     */
    public Bookmark(String song_name, String server_name, String station_code,String artwork_link,Bitmap artwork, String date) {
        this.Song_name = song_name;
        this.Station_code = station_code;
        this.Server_name = server_name;
        this.Date = date;
        this.artwork_link= artwork_link;
        this.artwork=artwork;
    }



}
