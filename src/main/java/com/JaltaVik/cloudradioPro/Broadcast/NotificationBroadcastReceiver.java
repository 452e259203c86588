/*
 * Asks MediaService to release the player when the broadcast carries "player" set to "1", and
 * clears the shared playerOn flag.
 */
package com.JaltaVik.cloudradioPro.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.JaltaVik.cloudradioPro.MediaNotificationManager;
import com.JaltaVik.cloudradioPro.services.MediaService;

/**
 * Receives the notification's release broadcast for the radio player.
 **/
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public NotificationBroadcastReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {


        Log.i("NotificationReceiver","data received");

        // A missing "player" extra yields null and the equals call throws; the catch ignores it,
        // so nothing happens.
        try {

            //relese player


            if(intent.getStringExtra("player").equals("1")){
                Log.i("NotificationReceiver","data received2");
                Intent i = new Intent(context, MediaService.class);
                i.setAction("com.msoft.cloudradio.player.ACTION_RELESE");
                context.startService(i);
                // Reset right after the release request is sent, without waiting for the service
                // to act on it.
                MediaNotificationManager.playerOn = false;
            }

        } catch (Exception ignored) {
        }

    }




}
