/*
 * Forwards player commands and queries from static methods to a local player service reached
 * through AIDL binding. Bind starts the binding, and the shared connection stores the proxy in one
 * static field when the service connects and clears it when it disconnects, so every call checks
 * that field first. Each call that reaches the service catches RemoteException, logs it under the
 * class tag and then falls back as it would for an unbound service.
 */
package com.JaltaVik.cloudradioPro.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.JaltaVik.cloudradioPro.ILocalPlayerService;
import com.JaltaVik.cloudradioPro.services.LocalPlayerService;

/**
 * Static calls into the bound local player service. Until Bind has connected (and after the
 * service is gone) the commands do nothing and the queries answer 0 / false.
 */
public class ILocalPlayerServiceUtil {
    private static final String TAG = "ILocalPlayerServiceUtil";
    /**
     * Written by the connection callbacks and read by every static call; it is null before the
     * first connection and again after a disconnect.
     */
    private static ILocalPlayerService service;

    /**
     * One connection object for the whole process, so repeated Bind calls hand the same connection
     * to bindService.
     */
    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface turns the raw binder into the typed proxy that the calls below use.
            service = ILocalPlayerService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy makes later calls take their null branches instead of calling a
            // dead binder.
            service = null;
        }
    };

    /**
     * BIND_AUTO_CREATE has the system create the service if it is not running, and the proxy only
     * arrives later through onServiceConnected, so calls made right after Bind can still find no
     * service.
     */
    public static void Bind(Context context) {
        context.bindService(new Intent(context, LocalPlayerService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void Pause() {
        try {
            if (service != null) service.Pause();
        } catch (RemoteException e) {
            Log.e(TAG, "Pause", e);
        }
    }

    public static void Resume() {
        try {
            if (service != null) service.Resume();
        } catch (RemoteException e) {
            Log.e(TAG, "Resume", e);
        }
    }

    public static void Stop() {
        try {
            if (service != null) service.Stop();
        } catch (RemoteException e) {
            Log.e(TAG, "Stop", e);
        }
    }

    /**
     * The value goes to the service unchanged; no range check is made here.
     */
    public static void SeekTo(int milliseconds) {
        try {
            if (service != null) service.SeekTo(milliseconds);
        } catch (RemoteException e) {
            Log.e(TAG, "SeekTo", e);
        }
    }

    public static int getCurrentPosition() {
        try {
            // 0 stands both for an unbound service and for a failed call, so callers cannot tell
            // these apart from a real position of 0.
            return service == null ? 0 : service.GetCurrentPosition();
        } catch (RemoteException e) {
            Log.e(TAG, "getCurrentPosition", e);
            return 0;
        }
    }

    public static boolean isPlaying() {
        try {
            // The && short-circuits, so the remote call happens only while a service is bound.
            return service != null && service.isPlaying();
        } catch (RemoteException e) {
            Log.e(TAG, "isPlaying", e);
            return false;
        }
    }

    public static boolean hasStopped() {
        try {
            return service != null && service.hasStopped();
        } catch (RemoteException e) {
            Log.e(TAG, "hasStopped", e);
            return false;
        }
    }
}
