package org.cmc.music.myid3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MyID3Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The recorder tags a recording as the services do, and the players read the tag back. */
    @Test
    public void tagsWrittenByUpdateAreReadBack() throws Exception {
        File mp3 = silentMp3(folder.newFile("rec.mp3"));
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

        MusicMetadata meta = new MusicMetadata("CloudRadio");
        meta.setArtist("Some Artist");
        meta.setSongTitle("Some Title");
        meta.setAlbum("Some Station");
        meta.setComment("Recorded and tagged");
        meta.addPicture(new ImageData(jpeg, "CloudRadio", "Some Artist - Some Title", 0));
        new MyID3().update(mp3, null, meta);

        // A second pass that sets only the album keeps the other values.
        MusicMetadata album = new MusicMetadata("CloudRadio");
        album.setAlbum("Other Station");
        new MyID3().update(mp3, new MyID3().read(mp3), album);

        MusicMetadataSet read = new MyID3().read(mp3);
        assertEquals("Some Artist", read.id3v2Clean.getArtist());
        assertEquals("Some Title", read.id3v2Clean.getSongTitle());
        assertEquals("Other Station", read.id3v2Clean.getAlbum());
        assertEquals("Recorded and tagged", read.id3v2Clean.getComment());
        assertArrayEquals(jpeg, read.id3v2Clean.getPictures().get(0).imageData);
        assertEquals("image/jpeg", read.id3v2Clean.getPictures().get(0).mimeType);
    }

    /** 40 silent MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz, mono. */
    private static File silentMp3(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < 40; i++) {
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB;
                frame[2] = (byte) 0x90;
                frame[3] = (byte) 0xC0;
                out.write(frame);
            }
        }
        return file;
    }
}
