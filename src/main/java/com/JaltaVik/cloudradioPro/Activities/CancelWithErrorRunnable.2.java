/*
 * Runnable that reports Database.Error02 through StationActivity3.CancelOperation with kind 0, the
 * unable-to-connect refresh label; any exception is swallowed.
 */
package com.JaltaVik.cloudradioPro.Activities;

import com.JaltaVik.cloudradioPro.util.Database;

class CancelWithErrorRunnable implements Runnable {
    final StationActivity3 activity;
    // Constructor
    CancelWithErrorRunnable(StationActivity3 activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        try {
            activity.CancelOperation(Database.Error02,0);
        } catch (Exception ignored) {
        }
    }
}
