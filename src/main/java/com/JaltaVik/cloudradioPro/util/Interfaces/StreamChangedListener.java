/*
 * Callback contract with two methods, each receiving a stream link string.
 */
package com.JaltaVik.cloudradioPro.util.Interfaces;

public interface StreamChangedListener {

    void onStreamChanged(String streamLink);
    void onStreamChangedNotify(String streamLink);
}
