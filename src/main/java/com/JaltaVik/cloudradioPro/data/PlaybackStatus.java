/*
 * String constants that name playback states, passed around as plain strings.
 */
package com.JaltaVik.cloudradioPro.data;

public class PlaybackStatus {

    public static final String LOADING = "PlaybackStatus_LOADING";
    public static final String PLAYING = "PlaybackStatus_PLAYING";
    public static final String STOPPED = "PlaybackStatus_STOPPED";
    public static final String PAUSED = "PlaybackStatus_PAUSED";
    public static final String ERROR = "PlaybackStatus_ERROR";
    public static final String IDLE = "PlaybackStatus_IDLE";
    /**
     * OPENING exists only here; LocalPlaybackStatus has no matching constant.
     */
    public static final String OPENING = "PlaybackStatus_OPENING";
}
