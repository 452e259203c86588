package com.JaltaVik.cloudradioPro.Activities;

import com.JaltaVik.cloudradioPro.util.Database;

/**
 * Reports Database.Error02: through Search's CancelOperation2, which offers retry, or through
 * StationActivity3's CancelOperation with kind 0; exceptions are swallowed.
 */
class CancelWithErrorRunnable implements Runnable {
    final Search search;
    final StationActivity3 activity;

    CancelWithErrorRunnable(Search search) {
        this.search = search;
        this.activity = null;
    }

    CancelWithErrorRunnable(StationActivity3 activity) {
        this.search = null;
        this.activity = activity;
    }

    public void run() {
        try {
            if (activity != null) {
                activity.CancelOperation(Database.Error02, 0);
            } else {
                search.CancelOperation2(Database.Error02);
            }
        } catch (Exception e) {
        }

    }
}
