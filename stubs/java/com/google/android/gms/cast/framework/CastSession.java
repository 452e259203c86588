// Stand-in for CastSession of the Google Cast framework (see CastContext). The Cast device and its
// receiver app are not rebuilt: this session is their side here and keeps, in order, each message
// the app sends it ("namespace message"), for whoever looks at the receiver.
package com.google.android.gms.cast.framework;

import android.util.Log;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastSession {

    /** What the receiver app took, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private final String receiverApplicationId;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    CastSession(String receiverApplicationId) {
        this.receiverApplicationId = receiverApplicationId;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        CastContext.checkMainThread();
        return remoteMediaClient;
    }

    public void sendMessage(String namespace, String message) {
        CastContext.checkMainThread();
        Log.i("CastSession", receiverApplicationId + " " + namespace + " " + message);
        received.add(namespace + " " + message);
    }
}
