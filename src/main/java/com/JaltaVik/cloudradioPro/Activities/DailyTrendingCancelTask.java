/*
 * A Runnable that reports Database.Error02 through the activity's first-page error path,
 * CancelOperation, ignoring any exception it throws.
 */
package com.JaltaVik.cloudradioPro.Activities;

import com.JaltaVik.cloudradioPro.util.Database;

class DailyTrendingCancelTask implements Runnable {

    private final DailyTrendingActivity activity;

    DailyTrendingCancelTask(DailyTrendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.CancelOperation(Database.Error02);
        } catch (Exception ignored) {
        }
    }
}
