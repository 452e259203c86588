// Stand-in for MusicMetadata of the MyID3 library (org.cmc.music), written from its callers in this
// app: the tag values read from a file or to write to it (null = not set).
package org.cmc.music.metadata;

import java.util.ArrayList;
import java.util.List;

public class MusicMetadata {

    private String songTitle;
    private String artist;
    private String album;
    private String comment;
    private final List<ImageData> pictures = new ArrayList<>();

    /** The name only labels the set of values. */
    public MusicMetadata(String name) {
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void addPicture(ImageData picture) {
        pictures.add(picture);
    }

    public List<ImageData> getPictures() {
        return pictures;
    }
}
