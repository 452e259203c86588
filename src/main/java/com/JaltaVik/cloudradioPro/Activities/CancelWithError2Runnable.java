/*
 * Runnable that reports the Database.Error02 message through StationActivity3.CancelOperation2,
 * which shows the retry button and error text; any exception is swallowed.
 */
package com.JaltaVik.cloudradioPro.Activities;

import com.JaltaVik.cloudradioPro.util.Database;

class CancelWithError2Runnable implements Runnable {
    final StationActivity3 activity;
    // Constructor
    CancelWithError2Runnable(StationActivity3 activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        try {
            activity.CancelOperation2(Database.Error02);
        } catch (Exception ignored) {
        }
    }
}
