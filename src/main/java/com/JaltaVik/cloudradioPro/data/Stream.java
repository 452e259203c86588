package com.JaltaVik.cloudradioPro.data;

/**
 * One listen link of a catalog station. active marks the link to play: it starts as the
 * link's favourite flag, and the first link is marked when none is.
 */
public class Stream {
    public int link_id;
    public String listen_url;
    public String bitrate;
    public String media_type;
    public String is_direct;
    public boolean active;

    public Stream(int link_id, String listen_url, String bitrate, String media_type, String is_direct, boolean active) {
        this.link_id = link_id;
        this.listen_url = listen_url;
        this.bitrate = bitrate;
        this.media_type = media_type;
        this.is_direct = is_direct;
        this.active = active;
    }
}
