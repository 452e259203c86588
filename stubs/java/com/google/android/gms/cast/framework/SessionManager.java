// Stand-in for SessionManager of the Google Cast framework (see CastContext): a session starts when
// the host asks for one (startSession, the part of the system's Cast dialog) and ends on request.
package com.google.android.gms.cast.framework;

import android.content.Intent;

public class SessionManager {

    private final CastOptions options;
    private CastSession current;

    SessionManager(CastOptions options) {
        this.options = options;
    }

    public CastSession getCurrentCastSession() {
        CastContext.checkMainThread();
        return current;
    }

    public void startSession(Intent intent) {
        current = new CastSession(options.getReceiverApplicationId());
    }

    public void endCurrentSession(boolean stopCasting) {
        current = null;
    }
}
