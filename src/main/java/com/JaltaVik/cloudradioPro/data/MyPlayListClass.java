/*
 * Holds one playlist entry: an id, a song name, a file path, and optionally artwork, a Datum value
 * and a size.
 */
package com.JaltaVik.cloudradioPro.data;

import android.graphics.Bitmap;

public class MyPlayListClass {


    public int id;
    public String song_name;
    public String path;
    public Bitmap Artwork;
    /**
     * These are boxed Longs, so Datum and Size stay null when one of the shorter constructors is
     * used.
     */
    public Long Datum;
    public Long Size;




    public MyPlayListClass(int id,String name, String path,Bitmap Artwork, Long Datum, Long Size) {
        this.id = id;
        this.song_name = name;
        this.path = path;
        this.Artwork= Artwork;
        this.Datum=Datum;
        this.Size= Size;

    }

    public MyPlayListClass(int id,String name, String path) {
        this.id = id;
        this.song_name = name;
        this.path = path;

    }

    /**
     * Leaves id at 0, and Artwork, Datum and Size at null.
     */
    public MyPlayListClass(String name, String path) {
        this.song_name = name;
        this.path = path;

    }

}
