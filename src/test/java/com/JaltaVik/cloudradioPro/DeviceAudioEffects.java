package com.JaltaVik.cloudradioPro;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * The device's audio effects (native in the framework, absent under Robolectric) for the
 * equalizer screen: give them with {@code @Config(shadows = {DeviceAudioEffects.Visualizer.class,
 * DeviceAudioEffects.Equalizer.class})}. StartApp and SettingsTest use them.
 */
public final class DeviceAudioEffects {

    private DeviceAudioEffects() {
    }

    /** The device's visualizer capture sizes and rate (native in the framework). */
    @Implements(android.media.audiofx.Visualizer.class)
    public static class Visualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    /** A device's 5-band equalizer with three presets (the framework's is native). */
    @Implements(android.media.audiofx.Equalizer.class)
    public static class Equalizer extends ShadowEqualizer {
        private static final String[] NAMES = {"Normal", "Dance", "Flat"};
        private static final short[][] PRESETS = {{300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {0, 0, 0, 0, 0}};
        private final short[] levels = new short[5];

        @Implementation
        protected short getNumberOfBands() {
            return 5;
        }

        @Implementation
        protected short[] getBandLevelRange() {
            return new short[]{-1500, 1500};
        }

        @Implementation
        protected int getCenterFreq(short band) {
            return 60000 << (2 * band);
        }

        @Implementation
        protected short getBandLevel(short band) {
            return levels[band];
        }

        @Implementation
        protected void setBandLevel(short band, short level) {
            levels[band] = level;
        }

        @Implementation
        protected short getNumberOfPresets() {
            return (short) NAMES.length;
        }

        @Implementation
        protected String getPresetName(short preset) {
            return NAMES[preset];
        }

        @Implementation
        protected void usePreset(short preset) {
            System.arraycopy(PRESETS[preset], 0, levels, 0, levels.length);
        }
    }
}
