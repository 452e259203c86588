/*
 * Plain holder for an artist, a song title and a lyric URL, all set by the constructor.
 */
package com.JaltaVik.cloudradioPro;

public class LyricsV2 {

	public String Artist;
	public String Song;	
	public String LyricUrl;	
			
	public LyricsV2(
					String _Artist,
					String _Song,
					String _LyricUrl) {
		this.Artist = _Artist;		
		this.Song = _Song;	
		this.LyricUrl = _LyricUrl;
	}
}
