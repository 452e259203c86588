// Stand-in for MusicMetadataSet of the MyID3 library (org.cmc.music), written from its callers in
// this app: what MyID3.read found in a file.
package org.cmc.music.metadata;

public class MusicMetadataSet {

    /** The values of the file's ID3v2 tag; all null when it has none. */
    public final MusicMetadata id3v2Clean;

    public MusicMetadataSet(MusicMetadata id3v2Clean) {
        this.id3v2Clean = id3v2Clean;
    }
}
