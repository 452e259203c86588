/*
 * Holds one lyric record in public fields: the track's checksum and id, the lyric's id, song and
 * artist, its page and cover-art urls, and the lyric text, all set by the constructor as given.
 */
package com.JaltaVik.cloudradioPro;

public class OneLyric {
	public String TrackChecksum;
	public String TrackId;
	public String LyricId;
	public String LyricSong;
	public String LyricArtist;
	public String LyricUrl;
	public String LyricCovertArtUrl;
	public String Lyric;

	public OneLyric(String _TrackChecksum, String _TrackId, String _LyricId,
			String _LyricSong, String _LyricArtist, String _LyricUrl,
			String _LyricCovertArtUrl, String _Lyric) {
		this.TrackChecksum = _TrackChecksum;
		this.TrackId = _TrackId;
		this.LyricId = _LyricId;
		this.LyricSong = _LyricSong;
		this.LyricArtist = _LyricArtist;
		this.LyricUrl = _LyricUrl;
		this.LyricCovertArtUrl = _LyricCovertArtUrl;
		this.Lyric = _Lyric;

	}

}
