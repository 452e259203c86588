/*
 * Callback interface whose two methods each receive the previous stream URL as a String.
 */
package com.JaltaVik.cloudradioPro.util;

public interface StreamChangedListener {
    public void onStreamChanged(String prevStreamUrl);
    public void onStreamChangedNotify(String prevStreamUrl);
}
