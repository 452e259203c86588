package com.JaltaVik.cloudradioPro;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

/**
 * The Cast options the manifest names: the custom receiver app that takes ChromeCastService's
 * messages on BaseActivity.CAST_NAMESPACE. The receiver app is not part of this project; its id is
 * the one it is registered under in the Cast developer console.
 */
public class CastOptionsProvider implements OptionsProvider {

    static final String RECEIVER_APP_ID = "CLOUDRADIO";

    @Override
    public CastOptions getCastOptions(Context context) {
        return new CastOptions.Builder().setReceiverApplicationId(RECEIVER_APP_ID).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
