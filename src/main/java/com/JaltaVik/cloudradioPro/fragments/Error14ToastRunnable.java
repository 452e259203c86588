/*
 * Shows Database.Error14 as a short toast (duration 0 is Toast.LENGTH_SHORT) in the context of the
 * LanguageFragment it was given, and ignores any exception while doing so.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.widget.Toast;

import com.JaltaVik.cloudradioPro.util.Database;

class Error14ToastRunnable implements Runnable
{
    final LanguageFragment fragment;

    Error14ToastRunnable(LanguageFragment param)
    {
        this.fragment = param;
    }


    public void run()
    {
        try
        {
            Toast.makeText(fragment.context, Database.Error14, 0).show();
        }
        catch (Exception localException) {}
    }


}
