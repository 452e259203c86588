/*
 * Runnable that asks the given TopStationsFragment to abort its first-page load with
 * Database.Error02, discarding any exception the call throws.
 */
package com.JaltaVik.cloudradioPro.fragments;

import com.JaltaVik.cloudradioPro.util.Database;

class CancelTask implements Runnable {

    final TopStationsFragment owner;

    CancelTask( TopStationsFragment owner ) {
        this.owner = owner;
    }


    @Override
    public void run() {
        try {
            owner.CancelOperation( Database.Error02 );
        } catch( Exception ignored ) {}
    }

}
