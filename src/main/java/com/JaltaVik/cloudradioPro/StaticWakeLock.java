/*
 * Keeps one shared partial wake lock, created on the first lockOn and then reused; each lockOn
 * acquires it for at most 360000 ms (six minutes), and lockOff releases it, ignoring any exception
 * from release.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class StaticWakeLock {

    private static PowerManager.WakeLock wl = null;
    public static void lockOn(Context ctx) {
        Log.i("StaticWakeLock", "lockOn started");
        PowerManager mgr = (PowerManager)ctx.getSystemService(Context.POWER_SERVICE);
        if (wl == null) {
            wl = mgr.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP, "MATH_ALARM");
        }
        wl.acquire(360000);
    }

    public static void lockOff(Context ctx) {
        try {
            if (wl != null)
                wl.release();
        } catch (Exception ex) {

        }
    }

}
