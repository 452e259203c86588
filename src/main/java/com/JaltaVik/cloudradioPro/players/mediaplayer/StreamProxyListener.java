/*
 * Callbacks a stream proxy reports through: the URL once a stream is created, each block of bytes
 * read as buffer, offset and length, a stop, and any Shoutcast or live stream info it finds.
 */
package com.JaltaVik.cloudradioPro.players.mediaplayer;

import com.JaltaVik.cloudradioPro.data.ShoutcastInfo;
import com.JaltaVik.cloudradioPro.data.StreamLiveInfo;

interface StreamProxyListener {
    public void onStreamCreated(String url);
    public void onBytesRead(byte[] buffer, int offset, int length);
    public void onStreamStopped();
    public void onFoundShoutcastStream(ShoutcastInfo info, boolean foundMetadata);
    public void onFoundLiveStreamInfo(StreamLiveInfo info);
}
