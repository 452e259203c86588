package com.JaltaVik.cloudradioPro;

import java.io.IOException;
import java.net.URL;

/**
 * The current ICY title of one stream, read again on each refreshMeta().
 */
public class IcyStreamMeta {
    private final URL streamUrl;
    private String fullData = "";

    public IcyStreamMeta(URL streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void refreshMeta() throws IOException {
        fullData = new IcyStreamMetaData().TrackName(streamUrl.toString());
    }

    public String GetFullData() throws IOException {
        return fullData;
    }
}
