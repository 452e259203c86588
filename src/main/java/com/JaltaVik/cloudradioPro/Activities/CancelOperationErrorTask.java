/*
 * Runnable that makes a StationActivity2 show its no-data panel with the Error02 message through
 * CancelOperation, using kind 0 (the "unable to connect" label) and swallowing any exception this
 * throws.
 */
package com.JaltaVik.cloudradioPro.Activities;

import com.JaltaVik.cloudradioPro.util.Database;

class CancelOperationErrorTask implements Runnable {
    final StationActivity2 activity;

    CancelOperationErrorTask(StationActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.CancelOperation(Database.Error02, 0);
        } catch (Exception ignored) {
        }
    }
}
