/*
 * Holds a recording's name, timestamp and artwork; compareTo compares the other entry's Datum to
 * this one's, so sorting puts larger Datum values first.
 */
package com.JaltaVik.cloudradioPro;

import android.graphics.Bitmap;

public class RecordFile implements Comparable<RecordFile>{
    public String Name;
    public Long Datum;
    public Bitmap Artwork;
    public RecordFile (String _Name, long _Date, Bitmap _Artwork){
        Name=_Name;
        Datum=_Date;
        Artwork=_Artwork;
    }

    @Override
    public int compareTo(RecordFile arg0) {
        return arg0.Datum.compareTo(this.Datum);
    }
}
