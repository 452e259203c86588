package com.JaltaVik.cloudradioPro;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up at start what the whole app uses, the image loader, and makes the player's data
 * sources.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
    }

    /** No extension decoders ship with the app. */
    public boolean useExtensionRenderers() {
        return false;
    }

    public DataSource.Factory buildDataSourceFactory(TransferListener listener) {
        return new DefaultDataSource.Factory(this, new DefaultHttpDataSource.Factory()
                .setUserAgent(getString(R.string.app_name)))
                .setTransferListener(listener);
    }
}
