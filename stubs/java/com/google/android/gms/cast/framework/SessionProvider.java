// Stand-in for SessionProvider of the Google Cast framework (see CastContext); the app adds none.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
