/*
 * getCurrentConnectionType asks ConnectivityManager once. startListening registers a
 * default-network callback that turns capability changes and losses into ConnectivityCallback
 * calls. networkCallback holds the single registration, so startListening first drops any earlier
 * one, and stopListening releases it.
 */
package com.JaltaVik.cloudradioPro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Tells whether the connection is metered and reports changes to one listener at a time.
 */
public class ConnectivityChecker {

    public enum ConnectionType {
        METERED, NOT_METERED
    }

    public interface ConnectivityCallback {
        void onConnectivityChanged(boolean isConnected, ConnectionType connectionType);
    }

    private ConnectivityManager.NetworkCallback networkCallback;

    public static ConnectionType getCurrentConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.isActiveNetworkMetered() ? ConnectionType.METERED : ConnectionType.NOT_METERED;
    }

    public void startListening(final Context context, final ConnectivityCallback callback) {
        // Unregisters an earlier callback so that two never report at once.
        stopListening(context);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                // Reports connected, with NOT_METERED when the default network has that capability
                // and METERED otherwise.
                callback.onConnectivityChanged(true,
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                                ? ConnectionType.NOT_METERED : ConnectionType.METERED);
            }

            @Override
            public void onLost(Network network) {
                // The lost network has no capabilities to read, so the type is asked of the system
                // again.
                callback.onConnectivityChanged(false, getCurrentConnectionType(context));
            }
        };
        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .registerDefaultNetworkCallback(networkCallback);
    }

    public void stopListening(Context context) {
        if (networkCallback != null) {
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .unregisterNetworkCallback(networkCallback);
            // Cleared so that a second stopListening does not unregister again.
            networkCallback = null;
        }
    }
}
