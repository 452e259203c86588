/*
 * Plain holder for one lyric lookup result: seven public strings, each set from the constructor
 * argument of the same name.
 */
package com.JaltaVik.cloudradioPro;

public class Lyrics {	
	
	public String LyricChecksum;
	public String TrackId;	
	public String LyricId;
	public String SongUrl;
	public String ArtistUrl;
	public String Artist;
	public String Song;	
			
	public Lyrics(
					String _LyricChecksum,
					String _TrackId,					
					String _LyricId,
					String _SongUrl,
					String _ArtistUrl,
					String _Artist,
					String _Song) {
		this.LyricChecksum = _LyricChecksum;	
		this.TrackId = _TrackId;		
		this.LyricId = _LyricId;
		this.SongUrl = _SongUrl;
		this.ArtistUrl = _ArtistUrl;
		this.Artist = _Artist;
		this.Song = _Song;			
	}	  
}
