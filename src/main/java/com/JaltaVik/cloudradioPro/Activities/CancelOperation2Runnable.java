/*
 * Runnable that, when run, reports the Error02 message through the activity's inline
 * CancelOperation2 error display and ignores any exception the call throws.
 */
package com.JaltaVik.cloudradioPro.Activities;

import com.JaltaVik.cloudradioPro.util.Database;

class CancelOperation2Runnable implements Runnable {
CancelOperation2Runnable(StationActivity activity) {
            this.activity = activity;
            }

            final StationActivity activity;

@Override
public void run() {
        try {

        activity.CancelOperation2(Database.Error02);
        } catch (Exception ex) {
        }

        }
        }
