// Stand-in for PlayerCallback of the aacdecoder library (com.spoledge.aacdecoder), written from its
// callers in this app: what MultiPlayer reports while it plays a stream.
package com.spoledge.aacdecoder;

import android.media.AudioTrack;

public interface PlayerCallback {

    void playerStarted();

    /** Called about once a second while the stream plays (the buffer sizes are not known: 0). */
    void playerPCMFeedBuffer(boolean isPlaying, int bufSizeMs, int bufCapacityMs);

    /** Called once when playing ends, by stop() or by the stream ending. */
    void playerStopped(int perf);

    void playerException(Throwable t);

    /** One ICY metadata value of the stream, e.g. ("StreamTitle", "Artist - Title"). */
    void playerMetadata(String key, String value);

    /** Not called: MediaPlayer plays the stream and exposes no AudioTrack. */
    void playerAudioTrackCreated(AudioTrack audioTrack);
}
