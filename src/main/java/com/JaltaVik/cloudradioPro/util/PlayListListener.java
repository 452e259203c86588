/*
 * Callback interface with two no-argument methods, named for playlist loading starting and
 * finishing.
 */
package com.JaltaVik.cloudradioPro.util;

public interface PlayListListener {
    void onStartLoadingPlayList();
    void onfinishingLoadingPlayList();
}
