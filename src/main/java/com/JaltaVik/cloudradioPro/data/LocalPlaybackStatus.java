/*
 * String constants that name playback states.
 */
package com.JaltaVik.cloudradioPro.data;

public class LocalPlaybackStatus {


    public static final String LOADING = "PlaybackStatus_LOADING";
    public static final String PLAYING = "PlaybackStatus_PLAYING";
    /**
     * ENDED has the same value as PlaybackStatus.STOPPED, so the two compare equal.
     */
    public static final String ENDED = "PlaybackStatus_STOPPED";
    public static final String PAUSED = "PlaybackStatus_PAUSED";
    public static final String ERROR = "PlaybackStatus_ERROR";
    public static final String IDLE = "PlaybackStatus_IDLE";
}
