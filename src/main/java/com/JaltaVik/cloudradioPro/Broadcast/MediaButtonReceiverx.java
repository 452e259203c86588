/*
 * Turns headset and media-button broadcasts into MediaService control. An audio-becoming-noisy
 * broadcast stops the service. On a key release, the headset hook toggles playback: it stops the
 * service and cancels notification 1 when MediaService.isPlaying, otherwise it starts the service
 * with the station from Database.LoadCurrentStation, or shows Database.Error25 in a toast when
 * there is none. Next and previous keys are only logged.
 */
package com.JaltaVik.cloudradioPro.Broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;

public class MediaButtonReceiverx extends BroadcastReceiver {

    @Override
    public void onReceive(Context context,Intent intent) {

        Intent i = new Intent(context,MediaService.class);

        // Runs before the key check and needs no key event, so a noisy broadcast only stops the
        // service.
        if( intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            context.stopService(i);

        Log.v("TestApp","Button press received");

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

        // For an ordered broadcast, this keeps lower-priority receivers from also getting the
        // button event.
        abortBroadcast();
        // the noisy-audio broadcast carries no key event
        if(event != null && event.getAction() == KeyEvent.ACTION_UP){
            int eventKeyCode = event.getKeyCode();

            switch (eventKeyCode) {
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Log.d("TestApp", "Next Pressed");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Log.d("TestApp", "Previous pressed");
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    if(MediaService.isPlaying) {
                        context.stopService(i);
                        NotificationManager mNotificationManager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.cancel(1);
                    } else {
                        // Resumes the station saved as current; the service receives it under the
                        // same "StationListenInfo" key used elsewhere.
                        final Station station = Database.LoadCurrentStation(context);
                        if (station != null) {
                            i.putExtra("StationListenInfo", ((Parcelable) station));
                            context.startService(i);
                        } else {
                            Toast.makeText(context, Database.Error25, Toast.LENGTH_SHORT).show();
                        }
                    }
                    Log.d("TestApp", "Head Set Hook pressed");
                    break;
            }
        }
    }

}
