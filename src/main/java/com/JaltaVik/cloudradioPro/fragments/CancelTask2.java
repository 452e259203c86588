/*
 * Runnable that asks the given TopStationsFragment to abort a follow-up page load through
 * CancelOperation2 with Database.Error02, discarding any exception.
 */
package com.JaltaVik.cloudradioPro.fragments;

import com.JaltaVik.cloudradioPro.util.Database;

class CancelTask2 implements Runnable {

    final TopStationsFragment owner;

    CancelTask2( TopStationsFragment owner ) {
        this.owner = owner;
    }


    @Override
    public void run() {
        try {
            owner.CancelOperation2( Database.Error02 );
        } catch( Exception ignored ) {}
    }

}
