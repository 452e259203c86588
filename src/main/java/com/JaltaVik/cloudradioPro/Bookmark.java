package com.JaltaVik.cloudradioPro;

import android.graphics.Bitmap;

/**
 * id is not set by the constructor, so it stays 0 until assigned.
 */
public class Bookmark {
    public int id;
    String Station_code;
    String Song_name;
    String Server_name;
    String artwork_link;
    Bitmap artwork;
    String Date;

    /**
     * The constructor takes song, server, then station code, which differs from the field order.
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
