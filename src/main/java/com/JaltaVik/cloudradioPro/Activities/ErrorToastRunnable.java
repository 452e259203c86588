/*
 * Shows the Database.Error02 message as a short Toast using the static Search.context, which
 * Search.onCreate sets, and swallows any exception.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.widget.Toast;

import com.JaltaVik.cloudradioPro.util.Database;

class ErrorToastRunnable implements Runnable {
    final Search search;

    ErrorToastRunnable(Search search) {
        this.search = search;
    }

    public void run() {
        try {
            Toast.makeText(Search.context, Database.Error02, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }

    }
}
