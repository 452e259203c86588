/*
 * Sends the local player service a pause action when audio output becomes noisy, as when
 * headphones are unplugged.
 */
package com.JaltaVik.cloudradioPro.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.JaltaVik.cloudradioPro.services.LocalPlayerService;

/**
 * Pauses the local player when the headphones are pulled out.
 */
public class BecomingNoisyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action this receiver gets is ignored, so only the noisy-audio broadcast pauses
        // playback.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            context.startService(new Intent(context, LocalPlayerService.class)
                    .setAction(LocalPlayerService.ACTION_PAUSE));
        }
    }
}
