package com.JaltaVik.cloudradioPro.data;

/**
 * What a stream says is playing now: the StreamTitle of its latest ICY metadata block.
 */
public class StreamLiveInfo {
    private final String title;

    public StreamLiveInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
