package com.JaltaVik.cloudradioPro.util;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client the player builds its per-stream clients from, so they share its
 * connection pool and threads.
 */
public class HttpClient {
    private static OkHttpClient instance;

    public static synchronized OkHttpClient getInstance() {
        if (instance == null) {
            instance = new OkHttpClient();
        }
        return instance;
    }
}
