/*
 * Plain holder for a saved song: its name, server, station code, artwork link and bitmap, and a
 * date string.
 */
package com.JaltaVik.cloudradioPro;

import android.graphics.Bitmap;

public class Bookmark {
    public int id;
    public String Station_code;
    public String Song_name;
    public String Server_name;
    public String artwork_link;
    public Bitmap artwork;
    public String Date;

    /**
     * id is not set here and stays 0 until assigned.
     */
    public Bookmark(String _Song_name, String _Server_name, String _Station_code, String _artwork_link, Bitmap _artwork,String _Date) {
        Song_name = _Song_name;
        Station_code = _Station_code;
        Server_name = _Server_name;
        artwork_link = _artwork_link;
        artwork = _artwork;
        Date = _Date;
    }
}
