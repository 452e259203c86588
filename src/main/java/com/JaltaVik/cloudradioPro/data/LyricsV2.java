/*
 * Holds an artist, a song title and a lyric URL, all as strings.
 */
package com.JaltaVik.cloudradioPro.data;

public class LyricsV2 {


    public String Artist;
    public String Song;
    public String LyricUrl;


    public LyricsV2( String Artist,String Song,String LyricUrl) {

        this.Artist= Artist;
        this.Song=Song;
        this.LyricUrl= LyricUrl;

    }

}
