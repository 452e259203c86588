/*
 * Runnable that shows Database.Error14 as a short toast in the given GenreFragment's context and
 * ignores any exception; toasts need a Looper thread, so run it on one such as the UI thread.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.widget.Toast;

import com.JaltaVik.cloudradioPro.util.Database;

class ConnectionErrorToast implements Runnable {

        final GenreFragment fragment;

        ConnectionErrorToast(GenreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            try {
                Toast.makeText(fragment.context, Database.Error14, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }

    }
