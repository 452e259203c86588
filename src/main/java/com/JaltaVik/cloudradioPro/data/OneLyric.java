/*
 * Holds one fetched lyric: its track checksum and ids, song and artist names, lyric URL, cover art
 * URL and the lyric text, all strings.
 */
package com.JaltaVik.cloudradioPro.data;

public class OneLyric {


    public String TrackChecksum;
    public String TrackId;
    public String LyricId;
    public String LyricSong;
    public String LyricArtist;
    public String LyricUrl;
    public String LyricCovertArtUrl;
    public String Lyric;


    /**
     * The parameters follow the field order exactly, and no value is checked.
     */
    public OneLyric(String TrackChecksum, String TrackId, String LyricId, String LyricSong, String LyricArtist, String LyricUrl, String LyricCovertArtUrl, String Lyric) {

        this.TrackChecksum = TrackChecksum;
        this.TrackId = TrackId;
        this.LyricId = LyricId;
        this.LyricSong = LyricSong;
        this.LyricArtist = LyricArtist;
        this.LyricUrl = LyricUrl;
        this.LyricCovertArtUrl = LyricCovertArtUrl;
        this.Lyric = Lyric;


    }

}
