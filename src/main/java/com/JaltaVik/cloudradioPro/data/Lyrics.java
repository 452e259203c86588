/*
 * Holds one lyrics lookup result: a checksum, track id, lyric id, song and artist URLs, and the
 * artist and song names, all strings copied as given by the constructor.
 */
package com.JaltaVik.cloudradioPro.data;

public class Lyrics {


    public String LyricChecksum;
    public String TrackId;
    public String LyricId;
    public String SongUrl;
    public String ArtistUrl;
    public String Artist;
    public String Song;


    public Lyrics(String LyricChecksum,String TrackId,String LyricId,String SongUrl,String ArtistUrl,String Artist,String Song) {
        this.LyricChecksum=LyricChecksum;
        this.TrackId=TrackId;
        this.LyricId=LyricId;
        this.SongUrl= SongUrl;
        this.ArtistUrl=ArtistUrl;
        this.Artist= Artist;
        this.Song=Song;

    }

}
