package com.JaltaVik.cloudradioPro.util;

import com.JaltaVik.cloudradioPro.services.MediaService;

/**
 * Recording of the playing radio stream from outside its screen (Android Auto's custom action).
 * MediaService's recording thread writes the stream while Recording is set, as the player
 * screen's record switch does.
 */
public class IPlayerServiceUtil {

    public static void startRecording() {
        MediaService.Recording = true;
    }

    public static void stopRecording() {
        MediaService.Recording = false;
    }
}
