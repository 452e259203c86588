/*
 * Wraps a fragment so that running it reports Database.Error02 through
 * DailyTrendingFragment.CancelOperation, with any exception from that call ignored.
 */
package com.JaltaVik.cloudradioPro.fragments;

import com.JaltaVik.cloudradioPro.util.Database;

class CancelOperationRunnable implements Runnable {
    final DailyTrendingFragment fragment;

    CancelOperationRunnable(DailyTrendingFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            this.fragment.CancelOperation(Database.Error02);
        } catch (Exception exception) {
        }
    }
}
