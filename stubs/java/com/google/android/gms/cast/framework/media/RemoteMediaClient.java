// Stand-in for RemoteMediaClient of the Google Cast framework (see CastContext): a connected
// session has one; the app only checks that it is there.
package com.google.android.gms.cast.framework.media;

public class RemoteMediaClient {
}
