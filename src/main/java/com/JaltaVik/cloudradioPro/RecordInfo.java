/*
 * Holds a recording's name, timestamp, size and artwork; compareTo reverses Datum order, so
 * sorting places a Datum of 200 before one of 100.
 */
package com.JaltaVik.cloudradioPro;

import android.graphics.Bitmap;

public class RecordInfo implements Comparable<RecordInfo>{
    public String Name;
    public Long Datum;
    public Bitmap Artwork;
    public Long Size;
    public RecordInfo(String _Name, long _Date, long _size,Bitmap _Artwork){
        Name=_Name;
        Datum=_Date;
        Size=_size;
        Artwork=_Artwork;
    }

    @Override
    public int compareTo(RecordInfo arg0) {
        return arg0.Datum.compareTo(this.Datum);
    }
}
