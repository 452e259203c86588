/*
 * Builds a new IcyDataSource on every createDataSource call from the values given to the
 * constructor, and attaches the bandwidth meter as its transfer listener when one was given.
 */
package com.JaltaVik.cloudradioPro.players.exoplayer;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import okhttp3.OkHttpClient;

/**
 * Makes the IcyDataSource for each load, with the shared HTTP client, bandwidth meter, listener
 * and retry settings (ms).
 */
public class RadioDataSourceFactory implements DataSource.Factory {
    private final OkHttpClient httpClient;
    private final DefaultBandwidthMeter bandwidthMeter;
    private final IcyDataSource.IcyDataSourceListener listener;
    private final long retryTimeout;
    private final long retryDelay;

    public RadioDataSourceFactory(OkHttpClient httpClient, DefaultBandwidthMeter bandwidthMeter,
                                  IcyDataSource.IcyDataSourceListener listener, long retryTimeout, long retryDelay) {
        this.httpClient = httpClient;
        this.bandwidthMeter = bandwidthMeter;
        this.listener = listener;
        this.retryTimeout = retryTimeout;
        this.retryDelay = retryDelay;
    }

    @Override
    public DataSource createDataSource() {
        IcyDataSource dataSource = new IcyDataSource(httpClient, listener, retryTimeout, retryDelay);
        // With a null meter, the source reports its transfers to no meter.
        if (bandwidthMeter != null)
            dataSource.addTransferListener(bandwidthMeter);
        return dataSource;
    }
}
