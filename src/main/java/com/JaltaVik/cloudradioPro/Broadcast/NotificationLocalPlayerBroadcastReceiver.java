/*
 * Sends the release action to LocalPlayerService when the broadcast's "localplayer" extra is "2";
 * any other value does nothing.
 */
package com.JaltaVik.cloudradioPro.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.JaltaVik.cloudradioPro.services.LocalPlayerService;

public class NotificationLocalPlayerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        try {

            // A missing extra makes equals throw on null, which the catch swallows.
            if(intent.getStringExtra("localplayer").equals("2")){
                Intent i = new Intent(context, LocalPlayerService.class);
                i.setAction("com.JaltaVik.cloudradioPro.player.ACTION_RELESE");
                context.startService(i);
            }

        } catch (Exception ignored) {
        }

    }
}
