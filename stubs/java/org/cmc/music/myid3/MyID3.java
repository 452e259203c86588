// Stand-in for MyID3 of the MyID3 library (org.cmc.music), written from its callers in this app: reads
// and writes the ID3v2 title, artist, album, comment and picture of an MP3 file through mp3agic.
package org.cmc.music.myid3;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;

import org.cmc.music.common.ID3WriteException;
import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;

import java.io.File;
import java.io.IOException;

public class MyID3 {

    public MusicMetadataSet read(File file) throws IOException {
        MusicMetadata values = new MusicMetadata("id3v2");
        Mp3File mp3 = open(file);
        if (mp3.hasId3v2Tag()) {
            ID3v2 tag = mp3.getId3v2Tag();
            values.setSongTitle(tag.getTitle());
            values.setArtist(tag.getArtist());
            values.setAlbum(tag.getAlbum());
            values.setComment(tag.getComment());
            if (tag.getAlbumImage() != null) {
                values.addPicture(new ImageData(tag.getAlbumImage(), tag.getAlbumImageMimeType(), "", 0));
            }
        }
        return new MusicMetadataSet(values);
    }

    /**
     * Writes the values that are set into the file's ID3v2 tag (made when the file has none); the
     * tag's other values stay. The file's tag is read again here, so the set read before (null when
     * that read failed) adds nothing.
     */
    public void update(File file, MusicMetadataSet before, MusicMetadata values)
            throws IOException, ID3WriteException {
        Mp3File mp3 = open(file);
        ID3v2 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : new ID3v24Tag();
        if (values.getSongTitle() != null) {
            tag.setTitle(values.getSongTitle());
        }
        if (values.getArtist() != null) {
            tag.setArtist(values.getArtist());
        }
        if (values.getAlbum() != null) {
            tag.setAlbum(values.getAlbum());
        }
        if (values.getComment() != null) {
            tag.setComment(values.getComment());
        }
        for (ImageData picture : values.getPictures()) {
            tag.setAlbumImage(picture.imageData, imageType(picture), (byte) picture.pictureType,
                    picture.description);
        }
        mp3.setId3v2Tag(tag);
        File tagged = new File(file.getPath() + ".tagged");
        try {
            mp3.save(tagged.getPath());
        } catch (NotSupportedException e) {
            tagged.delete();
            throw new ID3WriteException(e);
        }
        if (!tagged.renameTo(file)) {
            tagged.delete();
            throw new IOException("Cannot replace " + file);
        }
    }

    private static Mp3File open(File file) throws IOException {
        try {
            return new Mp3File(file);
        } catch (UnsupportedTagException | InvalidDataException e) {
            throw new IOException(e);
        }
    }

    /** The picture's MIME type; the callers pass a label instead, so the bytes tell PNG from JPEG. */
    private static String imageType(ImageData picture) {
        if (picture.mimeType != null && picture.mimeType.startsWith("image/")) {
            return picture.mimeType;
        }
        byte[] b = picture.imageData;
        return b.length > 1 && b[0] == (byte) 0x89 && b[1] == 'P' ? "image/png" : "image/jpeg";
    }
}
