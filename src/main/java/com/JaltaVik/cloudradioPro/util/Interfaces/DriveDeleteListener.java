/*
 * Callback contract with no-argument hooks for a delete's start, success and failure.
 */
package com.JaltaVik.cloudradioPro.util.Interfaces;

public interface DriveDeleteListener {

    void onStartDeleting();
    void onDeleteSuccess();
    void onDeleteFailed();
}
