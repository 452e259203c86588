/*
 * A full-screen car-mode player that keeps the screen on and shows the current station name and
 * song title. It has large buttons that open CarModeStations for three station tables, a play/stop
 * toggle, and left or right swipes that switch station. Playback state lives in MediaService's
 * static fields. Starting a station sends a stop action to MediaService and then runs
 * StartPlayerThread on a new thread. The "IcyData" receiver updates the button icon and the title;
 * it is registered in onResume, unregistered in onPause, and re-registered whenever play is
 * pressed. StationListenInfo is the current station: it is loaded from the last station on resume
 * and replaced on swipe.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.transition.TransitionManager;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.BothId;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.OnSwipeListener;
import com.JaltaVik.cloudradioPro.StartPlayerThread;
import com.JaltaVik.cloudradioPro.util.Utils;

import java.util.List;

public class CarModeBaseActivity extends AppCompatActivity {
    Context mContext;
    /**
     * The station that play starts and whose name RadioTitle shows; onResume and successful swipes
     * replace it.
     */
    Station StationListenInfo;
    ImageView btnPlay;
    TextView RadioTitle;
    TextView TitleSong;
    GestureDetector gestureDetector;
    ViewGroup transitionsContainer;
    /**
     * Favourite id pairs, reloaded from the database on each previousForwoard call.
     */
    List<BothId> StationsIds;
    /**
     * The current "IcyData" receiver. It is replaced whenever play is pressed, so unregistering
     * always targets the latest instance.
     */
    MyReceiverPro myReceiver;
    private LinearLayout favourite;
    private LinearLayout recent;
    private LinearLayout user_station;
    private LinearLayout exit_car_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so the no-title and full-screen
        // flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_car_mode_base);
        mContext = this;
        RadioTitle = (TextView) findViewById(R.id.RadioTitle);
        TitleSong = (TextView) findViewById(R.id.TitleSong);
        btnPlay = (ImageView) findViewById(R.id.btnPlay);
        transitionsContainer = (ViewGroup) findViewById(R.id.transitions_container);
        favourite = (LinearLayout) findViewById(R.id.favourite);
        recent = (LinearLayout) findViewById(R.id.recent);
        user_station = (LinearLayout) findViewById(R.id.user_station);
        exit_car_mode = (LinearLayout) findViewById(R.id.exit_car_mode);

        exit_car_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each of the three buttons opens CarModeStations with a different "station_table" extra:
        // "station" for favourites, "recent" and "myradios".
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CarModeStations.class);
                intent.putExtra("station_table", "station");
                mContext.startActivity(intent);
            }
        });
        recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CarModeStations.class);
                intent.putExtra("station_table", "recent");
                mContext.startActivity(intent);
            }
        });

        user_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CarModeStations.class);
                intent.putExtra("station_table", "myradios");
                mContext.startActivity(intent);
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static MediaService.isPlaying flag, not the player itself, decides whether
                // this tap stops or starts.
                if (MediaService.isPlaying) {
                    TransitionManager.beginDelayedTransition(transitionsContainer);
                    TitleSong.setText(getResources().getString(R.string.StationListenActivity_Stopped));
                    TransitionManager.beginDelayedTransition(transitionsContainer);
                    TitleSong.setVisibility(View.INVISIBLE);

                    // The flag is cleared here rather than waiting for the service, so a quick
                    // second tap takes the start branch.
                    MediaService.isPlaying = false;
                    try {
                        // The receiver may not be registered at this point; unregisterReceiver
                        // then throws, and the exception is swallowed.
                        unregisterReceiver(myReceiver);
                    } catch (Exception ignored) {

                    }
                    Intent in = new Intent(mContext, MediaService.class);
                    in.setAction("com.msoft.cloudradio.player.ACTION_STOP");
                    startService(in);
                    btnPlay.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_play_circle_outline_white_24dp));
                } else {
                    // Any running stream is stopped first, and the flag is cleared so the
                    // following check lets StartPlayerThread start StationListenInfo off the main
                    // thread.
                    Intent in = new Intent(mContext, MediaService.class);
                    in.setAction("com.msoft.cloudradio.player.ACTION_STOP");
                    mContext.startService(in);
                    MediaService.isPlaying = false;
                    if (!MediaService.isPlaying) {
                        StartPlayerThread startPlayer = new StartPlayerThread(mContext, StationListenInfo);
                        new Thread(startPlayer).start();

                    }
                    btnPlay.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pause_circle_outline_white_24dp));
                    // The previous receiver is removed before a new one is registered, so title
                    // broadcasts are not handled twice. RECEIVER_NOT_EXPORTED limits it to
                    // broadcasts from this app.
                    try {
                        unregisterReceiver(myReceiver);
                    } catch (Exception ignored) {

                    }
                    try {
                        myReceiver = new MyReceiverPro();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("IcyData");

                        ContextCompat.registerReceiver(CarModeBaseActivity.this, myReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                    } catch (Exception ignored) {

                    }
                }

            }


        });
        // A right swipe asks the database for the previous station (true) and a left swipe for the
        // next (false). A null result leaves the current station unchanged, and only the name is
        // updated, without starting playback.
        gestureDetector = new GestureDetector(this, new OnSwipeListener() {
            @Override
            public boolean onSwipe(Direction direction) {
                if (direction == Direction.right) {
                    Station tempStation = Database.previousNextStationFromActivity(CarModeBaseActivity.this, mContext, true);
                    if (tempStation != null) {
                        StationListenInfo = tempStation;
                        initStationInfo();
                    }
                }
                if (direction == Direction.left) {
                    Station tempStation = Database.previousNextStationFromActivity(CarModeBaseActivity.this, mContext, false);
                    if (tempStation != null) {
                        StationListenInfo = tempStation;
                        initStationInfo();
                    }
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        // Every touch on the container goes to the gesture detector. Returning true consumes the
        // event, so the container's own touch handling does not run.
        transitionsContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("transitionsContainer", "onTouch: ");
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Linear search for the entry whose station id and link id both match, giving -1 when none
     * does. For example, ids [(7,1),(9,2)] with station 9 and link 2 give 1.
     */
    int GetCurrentFavIndex(List<BothId> StationsIds, int StationID, int linkId) {
        for (int i = 0; i < StationsIds.size(); i++) {
            if (StationsIds.get(i).Station_id == StationID && StationsIds.get(i).Link_id == linkId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves through the favourites circularly and plays the result: b true steps back, b false
     * steps forward. With 5 favourites at index 0, stepping back gives (5+0-1)%5 = 4; at index 4,
     * stepping forward gives (5+4+1)%5 = 0. If the current station is not a favourite, the index
     * stays 0. With no favourites, the Error05 toast is shown instead, and any exception during
     * the switch is swallowed.
     */
    private void previousForwoard(boolean b) {
        StationsIds = Database.LoadIDFavouriteStation(mContext);
        Station station = null;
        int TotalFav = StationsIds.size();
        Log.i("TotalFav", "TotalFav" + TotalFav);
        int IndexInArray = 0;

        if (TotalFav > 0) {
            try {
                BothId bothIdContainer;
                int currentStationId = StationListenInfo.StationId;
                int currentLinkId = StationListenInfo.link_id;

                if (GetCurrentFavIndex(StationsIds, currentStationId, currentLinkId) != -1) {
                    IndexInArray = GetCurrentFavIndex(StationsIds, currentStationId, currentLinkId);
                }
                Log.i("IndexInArray", "" + IndexInArray);
                if (b) {
                    bothIdContainer = StationsIds.get((TotalFav + IndexInArray - 1) % TotalFav);
                } else {
                    bothIdContainer = StationsIds.get((TotalFav + IndexInArray + 1) % TotalFav);
                }

                // Only the station id is used to load the station; the favourite's link id is not
                // passed.
                station = Database.LoadStationById(mContext, bothIdContainer.Station_id);
                if (MediaService.radioPlayer != null) {
                    Intent in = new Intent(mContext, MediaService.class);
                    in.setAction("com.msoft.cloudradio.player.ACTION_STOP");
                    startService(in);
                    MediaService.isPlaying = false;
                }
                StationListenInfo = station;
                initStationInfo();

                Intent in = new Intent(mContext, MediaService.class);
                in.setAction("com.msoft.cloudradio.player.ACTION_STOP");
                mContext.startService(in);
                MediaService.isPlaying = false;
                if (!MediaService.isPlaying) {
                    StartPlayerThread startPlayer = new StartPlayerThread(mContext, station);
                    new Thread(startPlayer).start();
                }
            } catch (Exception ignored) {

            }
        } else {
            Toast.makeText(mContext, Database.Error05, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Updates only the station name view; it neither starts nor stops playback.
     */
    private void initStationInfo() {
        String title = StationListenInfo.name;
        RadioTitle.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume reloads the last station from the database, so a station chosen in
        // CarModeStations is shown on return.
        StationListenInfo = Database.LoadLastStation(mContext);
        // The icon follows the real player state here rather than the flag. An empty FTrack falls
        // back to the generic "Playing" string.
        if (MediaService.radioPlayer != null && MediaService.radioPlayer.isPlaying()) {
            btnPlay.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pause_circle_outline_white_24dp));
            TitleSong.setText(MediaService.FTrack.equals("") ? getResources().getString(R.string.MyMediaPlayerService_Playing) : MediaService.FTrack);
            TransitionManager.beginDelayedTransition(transitionsContainer);
            TitleSong.setVisibility(View.VISIBLE);
        } else {
            btnPlay.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_play_circle_outline_white_24dp));
        }
        RadioTitle.setText(StationListenInfo.name);

        myReceiver = new MyReceiverPro();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("IcyData");

        // Paired with the unregister in onPause, so the receiver is active only while this screen
        // is in the foreground.
        ContextCompat.registerReceiver(this, myReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After a stop tap the receiver is already unregistered, so this call can throw; the catch
        // keeps onPause from failing.
        try {
            unregisterReceiver(myReceiver);
        } catch (Exception ignored) {

        }
    }

    /**
     * Handles "IcyData" broadcasts. Status texts that are null, empty or "PlaybackStatus_OPENING"
     * are ignored. Otherwise CODEPLAYER "0" or "2" shows the play icon, "1" shows the pause icon,
     * and "3" logs an error and finishes the screen.
     */
    private class MyReceiverPro extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            datapassed = intent.getStringExtra("DATAPASSED");

            if (datapassed != null && !datapassed.isEmpty() && !datapassed.equals("PlaybackStatus_OPENING")) {
                Log.e("datapassed", datapassed);
                String CODE = intent.getStringExtra("CODEPLAYER");

                if (CODE != null && CODE.equals("0")) {
                    btnPlay.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_play_circle_outline_white_24dp));

                }
                if (CODE != null && CODE.equals("1")) {
                    btnPlay.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pause_circle_outline_white_24dp));

                }
                if (CODE != null && CODE.equals("2")) {
                    btnPlay.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_play_circle_outline_white_24dp));

                }
                if (CODE != null && CODE.equals("3")) {
                    Log.e("ERROR :", "CODE 3 RECEIVED !");
                    finish();

                }
            }
            // A song title longer than 2 characters overwrites the status text set just above, so
            // the title wins when both arrive in one broadcast.
            IcyDataSongTitle = intent.getStringExtra("DATAPASSED_songTitle");
            if (datapassed != null && !datapassed.isEmpty() && !datapassed.equals("PlaybackStatus_OPENING")) {
                TitleSong.setText(datapassed);
                TransitionManager.beginDelayedTransition(transitionsContainer);
                TitleSong.setVisibility(View.VISIBLE);
            }
            if (IcyDataSongTitle != null && IcyDataSongTitle != "" && IcyDataSongTitle.length() > 2) {
                TrackInfo = IcyDataSongTitle;
                // A cleaned copy of the title and the service's current FTrack are kept in fields
                // next to the raw title.
                Clean_IcyDataSongTitle = Utils.Cleanup(IcyDataSongTitle);
                SongBookMark = MediaService.FTrack;
                TitleSong.setText(TrackInfo);

            }

        }
    }

    /**
     * These fields hold the last values taken from the receiver's broadcasts.
     */
    String TrackInfo;
    String Clean_IcyDataSongTitle;
    String datapassed;
    String IcyDataSongTitle;
    String SongBookMark;
}
