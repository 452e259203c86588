/*
 * Callback contract reporting download progress as a double, then success or failure.
 */
package com.JaltaVik.cloudradioPro.util.Interfaces;

public interface DriveDownloadListener {

    void downloading(double progress);
    void success();
    void failed();
}
