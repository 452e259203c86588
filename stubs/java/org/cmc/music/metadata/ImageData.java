// Stand-in for ImageData of the MyID3 library (org.cmc.music), written from its callers in this app:
// a picture to embed in the ID3 tag.
package org.cmc.music.metadata;

public class ImageData {

    public final byte[] imageData;
    public final String mimeType;
    public final String description;
    public final int pictureType;

    public ImageData(byte[] imageData, String mimeType, String description, int pictureType) {
        this.imageData = imageData;
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
    }
}
