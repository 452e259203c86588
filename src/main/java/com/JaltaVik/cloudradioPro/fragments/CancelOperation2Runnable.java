/*
 * Wraps a fragment so that running it reports Database.Error02 through
 * DailyTrendingFragment.CancelOperation2, with any exception from that call ignored.
 */
package com.JaltaVik.cloudradioPro.fragments;

import com.JaltaVik.cloudradioPro.util.Database;

class CancelOperation2Runnable implements Runnable {
    final DailyTrendingFragment fragment;

    CancelOperation2Runnable(DailyTrendingFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            this.fragment.CancelOperation2(Database.Error02);
        } catch (Exception exception) {
        }
    }
}
