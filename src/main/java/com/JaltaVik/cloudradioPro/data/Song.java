/*
 * Holds a song name with its station code, server name and date string. The constructor takes
 * server_name before station_code.
 */
package com.JaltaVik.cloudradioPro.data;

public class Song {

    public String Song_name;
    public String Station_code;
    public String Server_name;
    public String Date;

    public Song(String song_name, String server_name, String station_code, String date) {
        this.Song_name = song_name;
        this.Station_code = station_code;
        this.Server_name = server_name;
        this.Date = date;
    }
}
