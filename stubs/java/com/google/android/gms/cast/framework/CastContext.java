// Stand-in for CastContext of the Google Cast framework (com.google.android.gms.cast.framework).
// The real framework runs inside Google Play services and talks to a Cast device on the network;
// neither is here and the Cast device is not rebuilt. This plain stand-in keeps the framework's
// contract the app relies on: one shared context built from the OptionsProvider the manifest
// names (meta-data OPTIONS_PROVIDER_CLASS_NAME), a SessionManager holding the current CastSession,
// and calls on the main thread only.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

public class CastContext {

    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sharedInstance;

    private final SessionManager sessionManager;

    private CastContext(CastOptions options) {
        sessionManager = new SessionManager(options);
    }

    public static CastContext getSharedInstance(Context context) {
        checkMainThread();
        if (sharedInstance == null) {
            try {
                Context app = context.getApplicationContext();
                String provider = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
                OptionsProvider options = (OptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance();
                sharedInstance = new CastContext(options.getCastOptions(app));
            } catch (Exception e) {
                throw new IllegalStateException("The manifest names no OptionsProvider", e);
            }
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }
}
