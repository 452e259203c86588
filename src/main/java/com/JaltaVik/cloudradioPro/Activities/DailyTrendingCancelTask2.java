/*
 * A Runnable that reports Database.Error02 through the activity's paging error path,
 * CancelOperation2, which shows the retry button; exceptions are ignored.
 */
package com.JaltaVik.cloudradioPro.Activities;

import com.JaltaVik.cloudradioPro.util.Database;

class DailyTrendingCancelTask2 implements Runnable {

    private final DailyTrendingActivity activity;

    DailyTrendingCancelTask2(DailyTrendingActivity activity) {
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
