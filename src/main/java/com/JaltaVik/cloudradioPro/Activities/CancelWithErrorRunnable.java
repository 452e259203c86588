/*
 * Runs Search.CancelOperation2 with the Database.Error02 message, showing the search screen's
 * error state and retry button, and swallows any exception.
 */
package com.JaltaVik.cloudradioPro.Activities;

import com.JaltaVik.cloudradioPro.util.Database;

class CancelWithErrorRunnable implements Runnable {
    final Search search;

    CancelWithErrorRunnable(Search search) {
        this.search = search;
    }

    public void run() {
        try {
            search.CancelOperation2(Database.Error02);
        } catch (Exception e) {
        }

    }
}
