/*
 * Runs a full-screen player screen for local audio files, driven by MyInnerPlayerService. It
 * starts the service with a file path in the "MyAudioFilePath" extra, and handles play, pause,
 * seek and track changes by calling the service's static mp field and setting its static flags
 * IsPLaying, IsPaused and FilePlayingComplete. The service reports back through broadcasts with
 * action "MyInnerPlayer", which MyPlayerReceiver turns into elapsed time, duration, tags, cover
 * art and loading state. The receiver is registered in onResume and unregistered in onPause, so
 * updates arrive only while the screen is resumed. Volume keys and the volume bar both map the
 * music stream volume onto a 0–100 bar, and the repeat mode cycles 0, 1, 2 as a string in
 * SharedPreferences.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.services.MyInnerPlayerService;
import com.JaltaVik.cloudradioPro.util.Database;

import java.io.File;

public class MyInnerPlayer extends BaseActivity {


    /**
     * Repeat mode used when none has been saved; LoadRepeatPic maps "0" to the repeat_off image.
     */
    public static final String DEFAULT_REPEAT = "0";
    /**
     * View fields are bound by findViewById in onCreate and stay null until then, so no helper
     * below may run before onCreate.
     */
    TextView TextView_currentPosition;
    TextView TextView_TitleSong;
    TextView TextView_artist;
    TextView TextView_album;
    TextView TextViewDuration;
    SeekBar SeekBar_playing;
    SeekBar SeekBar_volume;

    ImageView btnPlay;
    ImageView btnForward;
    ImageView btnBackward;
    ImageView imgView_show_list;
    ImageView imgView_CoverAlbum;
    ImageView ImageView_repeat;
    ImageView btn_close;

    Context context;

    LinearLayout LinearLayoutPlayerBackground;

    ObjectAnimator anim_flipping;
    MyPlayerReceiver myPlayerReceiver;
    private AudioManager am;

    ProgressDialog dialog;
    RelativeLayout RelativeLayout_artcover;

    Animation animation;

    /**
     * Track length in whole seconds, set by TotalTime(String) from the "getDuration" broadcast;
     * the seek bar uses it to turn a percent back into milliseconds, and it stays 0 until the
     * first duration arrives.
     */
    int TotalTime;

    /**
     * Static flag set to true in onResume and in both branches of the play button handler.
     */
    public static boolean Restored = false;
    /**
     * Path of the file this screen last asked the service to play; set from the "file" extra or by
     * forward/backward, and reused by the play button to restart the service after a track has
     * finished.
     */
    public static String MyAudioFilePath;
    /**
     * Holds the latest background thread that blurs the cover art; LoadBlur replaces it on each
     * call.
     */
    Thread threadBlur = null;

    /**
     * Reads key "repeat" from the private preferences file "repeat_Setting"; callers parse the
     * result with Integer.valueOf, so a stored value that is not a number would throw there.
     */
    private String LoadRepeatSetting() {
        SharedPreferences settings = getSharedPreferences("repeat_Setting", 0);
        String str = settings.getString("repeat", DEFAULT_REPEAT);
        return str;
    }


    /**
     * Volume keys are consumed for both ACTION_DOWN and ACTION_UP so the default handling never
     * sees them, but only ACTION_DOWN changes the volume, so one press moves exactly one step.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    AdjustVolume(+1);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    AdjustVolume(-1);
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }


    /**
     * Steps the music stream by index and mirrors it on the volume bar as a percent. Example: max
     * 15, current 7, index +1 gives 8, and 8/15*100 = 53.3, so the bar shows 53. A step that would
     * leave 0..max returns without changing anything, so at 15 a +1 gives 16 and is ignored.
     */
    private void AdjustVolume(int index) {
        float max_volume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float current_volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

        Log.i("volume1", current_volume + "");
        current_volume = current_volume + index;

        int p = 0;

        // The float compare with -1 rejects only a result below zero, so stepping down to exactly
        // 0 is still allowed.
        if (current_volume > max_volume || current_volume <= -1) {
            return;
        }


        p = (int) ((current_volume / max_volume) * 100);

        Log.i("volume", p + " " + current_volume + " " + max_volume);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) current_volume, 0);

        SeekBar_volume.setProgress(p);
        Log.i("volume2", current_volume + "");
    }


    /**
     * Sets the volume bar from the current stream level when the screen is built, e.g. level 0 of
     * 15 gives 0 and 15 of 15 gives 100.
     */
    private void getCurrentVolume() {

        float max_volume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float current_volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

        int p = 0;
        p = (int) ((current_volume / max_volume) * 100);

        Log.i("volume", p + " " + current_volume + " " + max_volume);

        SeekBar_volume.setProgress(p);
    }


    /**
     * Stores the repeat mode under the same file and key that LoadRepeatSetting reads; apply
     * writes to disk in the background, while the in-memory value is visible to the next read at
     * once.
     */
    private void SaveRepeatMode(String value) {
        SharedPreferences settings = getSharedPreferences("repeat_Setting", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("repeat", value);
        editor.apply();
    }

    /**
     * Returns a blurred copy of the bitmap at the same size, using RenderScript's intrinsic blur
     * at radius 25, the largest radius that intrinsic accepts. A fresh RenderScript context and
     * both allocations are created and destroyed on each call, so nothing is held between calls.
     */
    @TargetApi(17)
    private Bitmap Blurr(Bitmap image) {

        Bitmap outputBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript rs = RenderScript.create(context);
        final Allocation inputAllocation = Allocation.createFromBitmap(rs, image);
        final Allocation outputAllocation = Allocation.createTyped(rs, inputAllocation.getType());

        // U8_4 is four unsigned bytes per pixel, which matches the ARGB_8888 output bitmap.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setRadius(25);
        theIntrinsic.setInput(inputAllocation);
        theIntrinsic.forEach(outputAllocation);

        outputAllocation.copyTo(outputBitmap);
        theIntrinsic.destroy();
        outputAllocation.destroy();
        inputAllocation.destroy();
        rs.destroy();
        return outputBitmap;
    }


    /**
     * Blurs the cover art off the UI thread and posts the result as the player background. Because
     * one pass cannot exceed radius 25, each pass blurs the previous pass's output, and the third
     * output is shown.
     */
    private synchronized void LoadBlur(final Bitmap image) {

        threadBlur = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap blurrs[] = new Bitmap[3];
                boolean blurred = true;

                try {
                    blurrs[0] = Blurr(image);
                    blurrs[1] = Blurr(blurrs[0]);
                    blurrs[2] = Blurr(blurrs[1]);
                } catch (Exception e) {
                    blurred = false;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    Log.i("BLURRED", "HEY:" + blurred);

                    if (blurred && blurrs[1] != null) {
                        final Bitmap blurredBackground = blurrs[2];
                        // Views may only be changed on the UI thread, so the finished bitmap is
                        // handed to runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // View.setBackground needs API 16; on older versions the
                                // background is left as it is.
                                if (Build.VERSION.SDK_INT >= 16) {
                                    LinearLayoutPlayerBackground.setBackground(new BitmapDrawable(getResources(), blurredBackground));
                                }

                            }
                        });
                        Log.i("BLURRED", "HEY:BACKGROUND UPDATED");
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (threadBlur != null) {
            if (!threadBlur.isAlive()) {
                Log.i("BLURRED", "HEY:thread start");
                threadBlur.start();
            } else {
                Log.i("BLURRED", "HEY:thread working");

            }
        }

    }

    /**
     * Resets the background and cover to the built-in drawables; runs before a new track loads and
     * on create and resume, and the receiver later replaces the cover when the service sends the
     * art.
     */
    private void InitValue() {

        LinearLayoutPlayerBackground.setBackgroundResource(R.drawable.back);
        imgView_CoverAlbum.setImageResource(R.drawable.adele);
    }

    /**
     * Moves the playback bar to the elapsed share of the track. Both arguments arrive in seconds
     * from TotalElapsedTime, e.g. 30 of 240 gives 12.5, shown as 12.
     */
    private void SetCurrentProgress(int currentDuration, int totalDuration) {
        int totalSeconds = Integer.valueOf(totalDuration) / 1000;

        // Format time
        String totalTime = Database.AddZero(totalSeconds / 60) + ":" + Database.AddZero(totalSeconds % 60);

        float percent = (float) currentDuration / totalDuration * 100;

        Log.i("Progress", currentDuration + " " + totalDuration + " " + percent);
        SeekBar_playing.setProgress((int) (percent));
    }


    /**
     * Takes the duration in milliseconds as a decimal string, keeps whole seconds in TotalTime and
     * shows minutes and seconds, each passed through Database.AddZero. Example: "245000" gives 245
     * seconds, shown from 4 and 5.
     */
    private void TotalTime(String getCurrentPosition) {
        int seconds = Integer.valueOf(getCurrentPosition) / 1000;
        TotalTime = seconds;
        String totalTime = Database.AddZero(seconds / 60) + ":" + Database.AddZero(seconds % 60);
        TextViewDuration.setText(totalTime);
    }

    /**
     * Takes the elapsed time in milliseconds as a string, shows it as minutes and seconds and then
     * updates the bar through SetCurrentProgress; "0" is passed to reset the display when a track
     * completes.
     */
    private void TotalElapsedTime(String getCurrentPosition) {
        int seconds = Integer.valueOf(getCurrentPosition) / 1000;
        String totalTime = Database.AddZero(seconds / 60) + ":" + Database.AddZero(seconds % 60);
        TextView_currentPosition.setText(totalTime);

        SetCurrentProgress(seconds, TotalTime);

    }

    /**
     * Shows the single ProgressDialog created in onCreate while a track loads. Back cannot dismiss
     * it, only its Cancel button or the receiver's "loading" extra can.
     */
    private void StartUpDialog() {
        {
            dialog.setTitle(getResources().getString(R.string.StationListenActivity_Loading));
            dialog.setMessage(getResources().getString(R.string.GenreFragment_Wait));
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setProgress(0);
            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }


    /**
     * Maps repeat mode 0 to off, 1 to all and 2 to one; any other value leaves the icon unchanged.
     */
    private void LoadRepeatPic(int index) {
        switch (index) {
            case 0:
                ImageView_repeat.setImageResource(R.drawable.repeat_off);
                break;
            case 1:
                ImageView_repeat.setImageResource(R.drawable.repeat_all);
                break;
            case 2:
                ImageView_repeat.setImageResource(R.drawable.repeat_one);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this runs first, before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_inner_player);
        context = this;


        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);

        // All player views
        TextView_currentPosition = (TextView) findViewById(R.id.TextView_currentPosition);
        TextView_TitleSong = (TextView) findViewById(R.id.TextView_TitleSong);
        TextView_artist = (TextView) findViewById(R.id.TextView_artist);
        TextView_album = (TextView) findViewById(R.id.TextView_album);
        TextViewDuration = (TextView) findViewById(R.id.TextViewDuration);
        SeekBar_playing = (SeekBar) findViewById(R.id.SeekBar_playing);

        btnPlay = (ImageView) findViewById(R.id.btnPlay);
        btnForward = (ImageView) findViewById(R.id.btnForward);
        btnBackward = (ImageView) findViewById(R.id.btnBackward);
        imgView_show_list = (ImageView) findViewById(R.id.imgView_show_list);
        imgView_CoverAlbum = (ImageView) findViewById(R.id.imgView_CoverAlbum);
        ImageView_repeat = (ImageView) findViewById(R.id.ImageView_repeat);
        btn_close = (ImageView) findViewById(R.id.btn_close);
        LinearLayoutPlayerBackground = (LinearLayout) findViewById(R.id.LinearLayoutPlayerBackground);
        RelativeLayout_artcover = (RelativeLayout) findViewById(R.id.RelativeLayout_artcover);
        SeekBar_volume = (SeekBar) findViewById(R.id.SeekBar_volume);

        btnPlay.setImageResource(R.drawable.btn_pause);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Load repeats pic
        LoadRepeatPic(Integer.valueOf(LoadRepeatSetting()));
        getCurrentVolume();

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SeekBar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Applies the bar only when the finger lifts, not while dragging. Example: progress 60
            // with max 15 gives 60/100*15 = 9.0, so the stream is set to 9.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int max_volume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                float curr = (float) (seekBar.getProgress() / 100.0 * max_volume);

                Log.i("volume", seekBar.getProgress() + " " + curr + " " + max_volume);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) curr, 0);
            }

        });


        ImageView_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set value for repeat ( Update COntrols panel)
                int value = Integer.valueOf(LoadRepeatSetting());
                // Cycles the mode 0 → 1 → 2 → 0, then updates the icon and saves the new value.
                value++;
                value = value % 3;

                // Set repeat pic
                LoadRepeatPic(value);
                // save setting
                SaveRepeatMode("" + value);

                Log.i("RepeatValue", "" + value);
            }
        });


        imgView_show_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent aIntent = new Intent(context, MyPlayList.class);
                startActivity(aIntent);

            }
        });

        // Next song
        btnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Finds the position of the service's current song in the in-memory playlist
                    // held by TabStationsActivity, then takes the next entry.
                    int index = Database.GetIndexFilePlayListMemory(context, TabStationsActivity.myPlayListClassList
                            , MyInnerPlayerService.CurrentSongPath);
                    index++;

                    MyPlayListClass x = (MyPlayListClass) Database.GetFileByIndex(context, TabStationsActivity.myPlayListClassList, index);

                    File sourceLocation = new File(x.path);
                    // If the next file is missing from storage, a toast is shown and the current
                    // playback is left as it is.
                    if (!sourceLocation.exists()) {
                        Toast.makeText(context, R.string.file_not_found, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (x != null) {
                        // The dialog stays up until the service broadcasts "loading", and
                        // InitValue clears the previous track's art.
                        StartUpDialog();
                        InitValue();

                        // If a file is already in MyInnerPlayerService, stop it before starting the new one
                        MyAudioFilePath = x.path;

                        // An idle service is simply started with the new path; otherwise the
                        // current track is stopped and both flags are cleared before startService,
                        // so the service sees an idle state for the new path.
                        if (!MyInnerPlayerService.IsPLaying && !MyInnerPlayerService.IsPaused) {
                            //Call for MyInnerPlayerService
                            Intent intent = new Intent(context, MyInnerPlayerService.class);
                            intent.putExtra("MyAudioFilePath", x.path);
                            context.startService(intent);
                        } else {
                            // Stop MyInnerPlayerService then, call MyInnerPlayerService
                            MyInnerPlayerService.mp.stop();
                            MyInnerPlayerService.IsPLaying = false;
                            MyInnerPlayerService.IsPaused = false;

                            //Call for MyInnerPlayerService
                            Intent intent = new Intent(context, MyInnerPlayerService.class);
                            intent.putExtra("MyAudioFilePath", x.path);
                            context.startService(intent);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        // Backward song

        btnBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Same steps as the forward button, except it takes the playlist entry before
                    // the current one.
                    int index = Database.GetIndexFilePlayListMemory(context, TabStationsActivity.myPlayListClassList
                            , MyInnerPlayerService.CurrentSongPath);
                    index--;

                    MyPlayListClass x = (MyPlayListClass) Database.GetFileByIndex(context, TabStationsActivity.myPlayListClassList, index);

                    File sourceLocation = new File(x.path);
                    if (!sourceLocation.exists()) {
                        Toast.makeText(context, R.string.file_not_found, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (x != null) {
                        StartUpDialog();
                        InitValue();

                        // If a file is already in MyInnerPlayerService, stop it before starting the new one
                        MyAudioFilePath = x.path;

                        if (!MyInnerPlayerService.IsPLaying && !MyInnerPlayerService.IsPaused) {
                            //Call for MyInnerPlayerService
                            Intent intent = new Intent(context, MyInnerPlayerService.class);
                            intent.putExtra("MyAudioFilePath", x.path);
                            context.startService(intent);
                        } else {
                            // Stop MyInnerPlayerService then, call MyInnerPlayerService
                            MyInnerPlayerService.mp.stop();
                            MyInnerPlayerService.IsPLaying = false;
                            MyInnerPlayerService.IsPaused = false;

                            //Call for MyInnerPlayerService
                            Intent intent = new Intent(context, MyInnerPlayerService.class);
                            intent.putExtra("MyAudioFilePath", x.path);
                            context.startService(intent);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        // A "file" extra starts that file only when the service is not already playing; otherwise
        // the screen just attaches to the running track and MyAudioFilePath is not changed.
        if (getIntent().hasExtra("file")) {

            if (!MyInnerPlayerService.IsPLaying) {
                MyAudioFilePath = getIntent().getExtras().getString("file");

                //Call for MyInnerPlayerService
                Intent intent = new Intent(context, MyInnerPlayerService.class);
                intent.putExtra("MyAudioFilePath", MyAudioFilePath);
                context.startService(intent);
            }

        }


        SeekBar_playing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Converts the bar percent into milliseconds through TotalTime. Example: progress
                // 50 of a 245-second track gives 122.5, cut to 122, then 122000 ms; so seeks land
                // on whole seconds.
                int currentPosition = (int) ((seekBar.getProgress() / 100f) * (TotalTime)) * 1000;
                MyInnerPlayerService.mp.seekTo(currentPosition);

            }
        });


        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // check for already playing
                Log.i("PLAY_PAUSE", MyInnerPlayerService.IsPLaying + " " + MyInnerPlayerService.IsPaused);
                // Playing and not paused means pause: the icon switches to play and IsPaused is
                // set, so the next tap takes the else branch.
                if (MyInnerPlayerService.IsPLaying && !MyInnerPlayerService.IsPaused) {
                    btnPlay.setImageResource(R.drawable.btn_play);

                    MyInnerPlayerService.mp.pause();
                    MyInnerPlayerService.IsPaused = true;
                    Restored = true;


                } else {
                    btnPlay.setImageResource(R.drawable.btn_pause);
                    Restored = true;

                    // After a finished track, FilePlayingComplete is "2" and the service is
                    // started again with MyAudioFilePath; otherwise playback resumes on the
                    // existing mp.
                    if (MyInnerPlayerService.FilePlayingComplete.equals("2")) {
                        Intent intent = new Intent(context, MyInnerPlayerService.class);
                        intent.putExtra("MyAudioFilePath", MyAudioFilePath);
                        context.startService(intent);

                    } else {
                        MyInnerPlayerService.mp.start();
                        MyInnerPlayerService.IsPaused = false;
                    }
                }

            }
        });

        InitValue();

        // The play/pause icon is set from the service's paused flag, so it is right when the
        // screen reopens over a running track.
        if (MyInnerPlayerService.IsPaused) {
            btnPlay.setImageResource(R.drawable.btn_play);
        } else {
            btnPlay.setImageResource(R.drawable.btn_pause);

        }


    }


    /**
     * Re-registers the broadcast receiver each time the screen resumes, pairing with the
     * unregister in onPause. The flag form exists from API 33 and keeps other apps' broadcasts
     * out; any registration error is ignored.
     */
    @Override
    public void onResume() {

        InitValue();
        Restored = true;

        super.onResume();
        try {
            myPlayerReceiver = new MyPlayerReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("MyInnerPlayer");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(myPlayerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(myPlayerReceiver, intentFilter);
            }
        } catch (Exception e) {

        }

        // A track that finished while the screen was away shows the play icon and a zero elapsed
        // time.
        if (MyInnerPlayerService.FilePlayingComplete.equals("2")) {
            btnPlay.setImageResource(R.drawable.btn_play);
            TotalElapsedTime("0");
        }

        if (MyInnerPlayerService.IsPaused) {
            btnPlay.setImageResource(R.drawable.btn_play);
        } else {
            btnPlay.setImageResource(R.drawable.btn_pause);

        }
    }


    /**
     * Stops receiving updates while not in the foreground; unregisterReceiver throws when the
     * receiver is not registered, for example on the second call from onDestroy, so the exception
     * is caught.
     */
    @Override
    public void onPause() {


        try {
            context.unregisterReceiver(myPlayerReceiver);
        } catch (Exception e) {

        }
        super.onPause();


    }

    @Override
    public void onDestroy() {

        try {
            context.unregisterReceiver(myPlayerReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();


    }

    /**
     * Turns each service broadcast into screen updates. Each extra is checked on its own, so one
     * broadcast may carry several values.
     */
    private class MyPlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Elapsed and duration values arrive as millisecond strings and go through
            // TotalElapsedTime and TotalTime.
            if (intent.hasExtra("getCurrentPosition")) {
                String getCurrentPosition = intent.getStringExtra("getCurrentPosition");
                Log.e("getCurrentPosition ", "" + getCurrentPosition);
                TotalElapsedTime(getCurrentPosition);
            }

            if (intent.hasExtra("getDuration")) {
                String getDuration = intent.getStringExtra("getDuration");
                Log.e("getDuration ", "" + getDuration);
                TotalTime(getDuration);
            }

            if (intent.hasExtra("SongTitle")) {
                String getSongTitle = intent.getStringExtra("SongTitle");
                Log.e("getDuration ", "" + getSongTitle);
                TextView_TitleSong.setText(getSongTitle);
            }

            if (intent.hasExtra("Artist")) {
                String getArtist = intent.getStringExtra("Artist");
                Log.e("Artist ", "" + getArtist);
                TextView_artist.setText(getArtist);
            }

            if (intent.hasExtra("Album")) {
                String getAlbum = intent.getStringExtra("Album");
                Log.e("Album ", "" + getAlbum);
                TextView_album.setText(getAlbum);
            }

            // The "ArtCover" extra only signals that art is ready; the bitmap itself is read from
            // the service's static ArtCover field, and the blurred background is built only on API
            // 18 and above.
            if (intent.hasExtra("ArtCover")) {
                Bitmap ArtCover = MyInnerPlayerService.ArtCover;
                if (ArtCover != null) {
                    imgView_CoverAlbum.setImageBitmap(ArtCover);
                }
                if (Build.VERSION.SDK_INT > 17) {
                    if (ArtCover != null) {
                        LoadBlur(ArtCover);
                    }
                }
            }

            if (intent.hasExtra("FilePlayingComplete")) {
                String FilePlayingComplete = intent.getStringExtra("FilePlayingComplete");
                Log.e("FilePlayingComplete ", "" + FilePlayingComplete);

                // "2" marks a finished track: the icon returns to play and the elapsed display
                // resets to zero.
                if (FilePlayingComplete.equals("2")) {
                    btnPlay.setImageResource(R.drawable.btn_play);
                    TotalElapsedTime("0");
                }
            }

            if (intent.hasExtra("loading")) {
                String loading = intent.getStringExtra("loading");
                Log.e("loading ", "" + loading);
                // "1" means loading is done and playback is running, so the pause icon is shown;
                // "2" shows the play icon. Both close the loading dialog.
                if (loading.equals("1")) {
                    btnPlay.setImageResource(R.drawable.btn_pause);
                    if (dialog != null)
                        dialog.dismiss();
                }

                if (loading.equals("2")) {
                    btnPlay.setImageResource(R.drawable.btn_play);
                    if (dialog != null)
                        dialog.dismiss();

                }
            }

        }
    }
}
