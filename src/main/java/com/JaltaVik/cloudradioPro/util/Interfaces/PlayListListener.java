/*
 * Callback contract with no-argument hooks for playlist loading starting and finishing.
 */
package com.JaltaVik.cloudradioPro.util.Interfaces;

public interface PlayListListener {

    void onStartLoadingPlayList();
    void onfinishingLoadingPlayList();
}
