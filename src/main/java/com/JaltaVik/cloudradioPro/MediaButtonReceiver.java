/*
 * Handles media-button and audio-becoming-noisy broadcasts for the player service. Unplugging the
 * audio output stops the service. A headset hook press toggles playback, either stopping the
 * service or starting it again with the last saved station. Next and previous presses are only
 * logged.
 */
package com.JaltaVik.cloudradioPro;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.util.Database;

public class MediaButtonReceiver extends BroadcastReceiver {	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intentx = new Intent(context,MyMediaPlayerService.class);
		
	    // The noisy broadcast carries no key event, so after the service is stopped it also ends
	    // at the null check below.
	    if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
	    	//Handle cords disconnection	        
	        context.stopService(intentx);
	    }
		Log.v("TestApp", "Button press received");
		// For an ordered broadcast, this keeps receivers of lower priority from getting the event.
		abortBroadcast();
		
		KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Only the key-up event is acted on, so each press is handled once rather than for both
		// down and up.
		if(keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP) {
			return;
		}
		
		switch(keyEvent.getKeyCode()) {
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			Log.d("TestApp", "Next Pressed");
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			Log.d("TestApp", "Previous pressed");
			break;
		case KeyEvent.KEYCODE_HEADSETHOOK:
        	boolean isPlaying = MyMediaPlayerService.isPlaying;
        	// If playing, stops the service and cancels notification 1. Otherwise restarts
        	// playback with the saved station, or shows Database.Error25 when no station is saved.
        	if (isPlaying) {
	    		context.stopService(intentx);
	    		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    		    // Cancel the player notification
    	        mNotificationManager.cancel(1);		    		    
        	} else {
    			Station StationListenInfo = Database.LoadCurrentStation(context);
    			if (StationListenInfo!=null) {    
    				intentx.putExtra("StationListenInfo", StationListenInfo);	    		
    		        context.startService(intentx);		              
    			} else {
    	    		Toast.makeText(context, Database.Error25,Toast.LENGTH_SHORT).show();
    	    	}
            }
			Log.d("TestApp", "Head Set Hook pressed");
			break;
		}
	}	
}
