/*
 * Runnable that makes a StationActivity2 show its inline retry error with the Error02 message
 * through CancelOperation2, swallowing any exception this throws.
 */
package com.JaltaVik.cloudradioPro.Activities;

import com.JaltaVik.cloudradioPro.util.Database;

class CancelOperation2ErrorTask implements Runnable {
    final StationActivity2 activity;

    CancelOperation2ErrorTask(StationActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.CancelOperation2(Database.Error02);
        } catch (Exception ignored) {
        }
    }
}
