/*
 * Turns a media-button broadcast into a start or stop of MediaService; only key-down events are
 * handled, and only the play/pause key has any effect.
 */
package com.JaltaVik.cloudradioPro.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.JaltaVik.cloudradioPro.services.MediaService;

public class MyRemoteControlEventReceiver2  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent){


        // The same explicit intent serves both startService and stopService below.
        Intent i  = new Intent(context, MediaService.class);

        if(Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Key-up events are ignored so that one press triggers once, not on both down and up.
            if(event.getAction() != KeyEvent.ACTION_DOWN)
                return;

            if (KeyEvent.KEYCODE_HEADSETHOOK == event.getKeyCode()) {
            }
            if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == event.getKeyCode()) {
            }

            // Acts as a toggle: starts MediaService when MediaService.isPlaying is false and
            // stops it when true.
            if(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == event.getKeyCode()){

               if(!MediaService.isPlaying){
                   context.startService(i);
               }
               if(MediaService.isPlaying) {
                   context.stopService(i);
               }
            }

        }
    }
}
