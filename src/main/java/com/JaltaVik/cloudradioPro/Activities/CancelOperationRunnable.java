/*
 * Runnable that, when run, reports Error02 through the activity's full-screen CancelOperation
 * panel with message kind 0, the connection label, and ignores any exception.
 */
package com.JaltaVik.cloudradioPro.Activities;

import com.JaltaVik.cloudradioPro.util.Database;

class CancelOperationRunnable implements Runnable {
        final StationActivity activity;

CancelOperationRunnable(StationActivity activity) {
            this.activity = activity;
            }

@Override
public void run() {
        try {
        activity.CancelOperation(Database.Error02,0);
        } catch (Exception ex) {
        }

        }
        }
