package com.JaltaVik.cloudradioPro.util;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/**
 * Logs the radio player's events (state, tracks, loads, decoders, metadata) with ExoPlayer's own
 * logger.
 */
public class EventLogger extends com.google.android.exoplayer2.util.EventLogger {

    public EventLogger(MappingTrackSelector trackSelector) {
        super(trackSelector);
    }
}
