/*
 * Full-screen player screen for local audio files that mirrors and drives a background playback
 * service. The service pushes track title, artist, album, duration, position, status and cover
 * events over EventBus, and onMessageEvent writes them into the views. User actions go back
 * through ILocalPlayerServiceUtil or restart the service through Database. Shared state lives in
 * static fields of LocalPlayerService (track name, cover bitmap, current path, shuffle history,
 * stopped flag) and in this class's static MyAudioFilePath. Seeking and the position bar only work
 * after a "duration" event has set TotalTime above zero. Next and previous follow the repeat mode
 * stored in SharedPreferences, stepping through or shuffling
 * TabStationsActivity.myPlayListClassList.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.services.LocalPlayerService;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.ILocalPlayerServiceUtil;
import com.JaltaVik.cloudradioPro.util.MessageEvent;
import com.JaltaVik.cloudradioPro.util.OnSwipeListener;
import com.JaltaVik.cloudradioPro.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.JaltaVik.cloudradioPro.BaseActivity;
import com.JaltaVik.cloudradioPro.StationListenActivity;
import com.JaltaVik.cloudradioPro.TabStationsActivity;

public class LocalPlayerActivity extends BaseActivity {
    /**
     * Path of the file last handed to the service from this screen; btnPlay uses it to start
     * playback again once the service reports it has stopped.
     */
    public static String MyAudioFilePath;
    public static boolean Restored = false;
    /**
     * Repeat mode used when nothing is stored yet; "0" maps to repeat off in LoadRepeatPic.
     */
    public static final String DEFAULT_REPEAT = "0";
    Drawable materialIconPlay, materialIconPause;
    MaterialIconView btnPlay;
    MaterialIconView btnForward;
    MaterialIconView btnBackward;
    MaterialIconView imgView_Playlist;
    ImageView imgView_youtube, imgView_spotify, imgView_deezer, imgView_google_music, fast_forward, fast_replay;
    MaterialIconView seekbarVolume;
    MaterialIconView imageView_smart_lyrics;
    MaterialIconView imgView_share;
    ImageView ImageView_repeat;
    MaterialIconView btn_close;
    ImageView imgView_CoverAlbum;
    TextView TextView_currentPosition, TextViewDuration, TextView_album, TextView_artist, TextView_TitleSong;
    SeekBar SeekBar_playing;
    Context context;
    GestureDetector gestureDetector;
    ProgressDialog dialog;
    Bitmap default_icon;
    /**
     * Track length from the last "duration" event; zero or less turns off the position bar, the
     * seek bar and both skip buttons.
     */
    int TotalTime;
    ImageView mBlurredArt;
    ObjectAnimator anim_flipping;
    Animation animation;
    Thread threadBlur = null;
    /**
     * Last cover bitmap taken from LocalPlayerService, shown in the cover view and used as the
     * source of the blurred background.
     */
    Bitmap ArtCover = null;
    /**
     * Weak reference to this screen, checked before showing the recording alert so that alert is
     * only raised while the screen is alive and not finishing.
     */
    private WeakReference<BaseActivity> openActivityWeakRef;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.i("MessageEvent", event.id + " " + event.message);
        switch (event.id) {
            case "SongTitle": {
                String songTitle = event.message;
                TextView_TitleSong.setText(songTitle);
                break;
            }
            case "Artist":
                TextView_artist.setText(event.message);
                break;
            case "Album":
                TextView_album.setText(event.message);
                break;
            case "duration":
                TotalTime = Integer.valueOf(event.message);
                break;
            case "status":
                // Only "playing" shows the pause icon and only pause, idle or ended show the play
                // icon; any other status leaves the button as it is.
                if (event.message.equals("playing"))
                    btnPlay.setImageDrawable(materialIconPause);
                else if (event.message.equals("pause") ||
                        event.message.equals("idle") ||
                        event.message.equals("ended"))
                    btnPlay.setImageDrawable(materialIconPlay);
                break;
            case "max":
                // Updates only the displayed total length; TotalTime itself comes from the
                // separate "duration" event.
                TextViewDuration.setText(Utils.stringForTime(Integer.valueOf(event.message)));
                break;
            case "CurrentPosition":
                if (TotalTime > 0) {
                    int curr_sec = Integer.valueOf(event.message);
                    Log.i("POS", curr_sec + " " + TotalTime);
                    TextView_currentPosition.setText(Utils.stringForTime(curr_sec));
                    int totalSeconds = TotalTime;
                    // Position as a percentage of the track, truncated: for example 45 of 180
                    // gives 0.25 * 100 = 25. This matches the seek bar listener, which divides
                    // progress by 100.
                    int playposition = (int) ((((float) curr_sec) / (float) totalSeconds) * 100f);
                    SeekBar_playing.setProgress(playposition);
                } else {
                    int curr_sec = Integer.valueOf(event.message);
                    Log.i("POS", curr_sec + " " + TotalTime);
                    TextView_currentPosition.setText(Utils.stringForTime(curr_sec));
                    SeekBar_playing.setProgress(0);
                }


                break;
            case "ArtCover":
                // "1" means the service holds a cover in LocalPlayerService.ArtCover. Any other
                // message falls back to the bundled drawable and blurs default_icon instead.
                if (event.message.equals("1")) {

                    ArtCover = LocalPlayerService.ArtCover;
                    if (ArtCover != null) {
                        imgView_CoverAlbum.setImageBitmap(ArtCover);
                        if (ArtCover != null) {
                            setBlurredAlbumArt task = new setBlurredAlbumArt();
                            task.execute(ArtCover);
                        }
                    }
                } else {
                    imgView_CoverAlbum.setImageResource(R.drawable.adele);
                    setBlurredAlbumArt task = new setBlurredAlbumArt();
                    task.execute(default_icon);
                }
                break;
        }


    }

    /**
     * Blurs a cover off the main thread and fades it into the background view; the first bitmap
     * passed to execute is the one used.
     */
    private class setBlurredAlbumArt extends AsyncTask<Bitmap, Void, Drawable> {

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected Drawable doInBackground(Bitmap... loadedImage) {
            Drawable bitmapDrawable = null;

            try {
                // Radius 6 is passed to the shared Utils helper. Any exception leaves the result
                // null, so the background stays as it was.
                bitmapDrawable = Utils.createBlurredImageFromBitmap(loadedImage[0], mContext, 6);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmapDrawable;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result != null) {


                // Cross-fades from the current background over 1000 ms when one exists; on the
                // first cover there is nothing to fade from, so it is set directly.
                if (mBlurredArt.getDrawable() != null) {
                    Drawable[] d = {mBlurredArt.getDrawable(), result};
                    TransitionDrawable transitionDrawable = new TransitionDrawable(d);
                    mBlurredArt.setImageDrawable(transitionDrawable);
                    transitionDrawable.startTransition(1000);
                } else {
                    mBlurredArt.setImageDrawable(result);
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (ILocalPlayerServiceUtil.isPlaying()) {
                btnPlay.setImageDrawable(materialIconPause);
            } else {
                btnPlay.setImageDrawable(materialIconPlay);
            }
            // A stopped service resets the bar and elapsed time to zero, because no further
            // position events would clear them.
            if (ILocalPlayerServiceUtil.hasStopped()) {

                SeekBar_playing.setProgress(0);
                TextView_currentPosition.setText(Utils.stringForTime(0));


            }

            Restored = true;
            // Empty strings are skipped so a blank service field does not overwrite text already
            // on screen.
            if (!LocalPlayerService.Artist.isEmpty())
                TextView_artist.setText(LocalPlayerService.Artist);
            if (!LocalPlayerService.SongTitle.isEmpty())
                TextView_TitleSong.setText(LocalPlayerService.SongTitle);
            if (LocalPlayerService.ArtCover != null) {
                ArtCover = LocalPlayerService.ArtCover;
                imgView_CoverAlbum.setImageBitmap(ArtCover);
                if (ArtCover != null) {
                    setBlurredAlbumArt task = new setBlurredAlbumArt();
                    task.execute(ArtCover);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Blurs a bitmap with the RenderScript intrinsic into a new ARGB_8888 bitmap of the same size.
     * U8_4 matches four bytes per pixel, and 25 is the largest radius the intrinsic accepts. The
     * allocations, script and context are destroyed after copying because they hold native
     * resources.
     */
    private Bitmap Blurr(Bitmap src) {
        Bitmap outputBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        final float BLUR_RADIUS = 25f;
        RenderScript rs = RenderScript.create(context);

        Allocation tmpIn = Allocation.createFromBitmap(rs, src);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }

    private AudioManager am;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_player_v2);
        context = this;
        openActivityWeakRef = new WeakReference<>(this);
        // Both icons are built once and swapped on the play button as the playback status changes.
        materialIconPlay = MaterialDrawableBuilder.with(mContext).setIcon(MaterialDrawableBuilder.IconValue.PLAY)
                .setColor(ContextCompat.getColor(mContext, R.color.white)).setToActionbarSize().build();
        materialIconPause = MaterialDrawableBuilder.with(mContext).setIcon(MaterialDrawableBuilder.IconValue.PAUSE)
                .setColor(ContextCompat.getColor(mContext, R.color.white)).setToActionbarSize().build();
        default_icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.adele);
        TextView_currentPosition = findViewById(R.id.TextView_currentPosition);
        TextView_TitleSong = findViewById(R.id.TextView_TitleSong);
        TextView_artist = findViewById(R.id.TextView_artist);
        TextView_album = findViewById(R.id.TextView_album);
        TextViewDuration = findViewById(R.id.TextViewDuration);
        SeekBar_playing = findViewById(R.id.SeekBar_playing);
        btnPlay = findViewById(R.id.btnPlay);
        btnForward = findViewById(R.id.btnForward);
        btnBackward = findViewById(R.id.btnBackward);
        imgView_Playlist = findViewById(R.id.imgView_Playlist);
        imgView_CoverAlbum = findViewById(R.id.imgView_CoverAlbum);
        ImageView_repeat = findViewById(R.id.ImageView_repeat);
        btn_close = findViewById(R.id.btn_close);
        mBlurredArt = findViewById(R.id.blurredAlbumart);
        fast_replay = findViewById(R.id.fast_replay);
        fast_forward = findViewById(R.id.fast_forward);
        imgView_youtube = findViewById(R.id.imgView_youtube);
        imgView_spotify = findViewById(R.id.imgView_spotify);
        imgView_deezer = findViewById(R.id.imgView_deezer);
        imgView_google_music = findViewById(R.id.imgView_google_music);
        imageView_smart_lyrics = findViewById(R.id.imageView_smart_lyrics);
        imgView_share = findViewById(R.id.imgView_share);
        seekbarVolume = findViewById(R.id.seekbarVolume);
        imgView_google_music.setVisibility(View.GONE);
        // Starts with the pause icon, since opening the screen normally comes with playback
        // starting; status events and onResume correct it.
        btnPlay.setImageDrawable(materialIconPause);
        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        imgView_CoverAlbum.setClipToOutline(true);
        // The stored repeat mode is parsed as an integer, so a non-numeric stored value would
        // throw here.
        LoadRepeatPic(Integer.valueOf(LoadRepeatSetting()));
        getCurrentVolume();
        seekbarVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // ADJUST_SAME with FLAG_SHOW_UI leaves the volume unchanged and only opens the
                // system volume panel for the music stream.
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME,
                        AudioManager.FLAG_SHOW_UI);
            }
        });
        imgView_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Cloud Radio");
                // The shared text is built from three string resources joined by spaces; nothing
                // about the current track is included.
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharing_app) + " " +
                        getResources().getText(R.string.StationListenActivity_Listening_shareOn) +
                        " " + getResources().getText(R.string.StationListenActivity_Listening_shareUsing));

                startActivity(Intent.createChooser(intent, getResources().getText(
                        R.string.StationListenActivity_Listening_shareVia)));
            }
        });
        imageView_smart_lyrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lyrics search needs a non-empty track name from the service; trackInfoChecker
                // shows the toast otherwise.
                if (!trackInfoChecker())
                    return;
                String mSongPlaying = getSongPlayedNow();
                SearchForLyricsV2(mSongPlaying);
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        ImageView_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through modes 0 to 3 and wraps: stored 3 becomes 4 % 4 = 0, repeat off.
                // The icon is updated before the new value is saved.
                int currentRepeatValue = Integer.valueOf(LoadRepeatSetting());
                currentRepeatValue++;
                int RepeatValue = currentRepeatValue % 4;

                LoadRepeatPic(RepeatValue);
                SaveRepeatMode("" + RepeatValue);
                Log.i("RepeatValue", "" + RepeatValue);
            }
        });
        imgView_Playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MyPlayList.class);
                startActivity(intent);
            }
        });
        // A "file" extra starts playback of that path immediately and remembers it for later
        // restarts; without it the screen only attaches to whatever the service is already doing.
        if (getIntent().hasExtra("file")) {
            MyAudioFilePath = getIntent().getExtras().getString("file");
            Database.StartLocalPlayerService(context, MyAudioFilePath);

        }

        fast_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TotalTime > 0) {
                    // Moves by SECOND_SKIP from the service's current position. The new value goes
                    // to SeekTo as is, so it shares the unit of getCurrentPosition.
                    int currentSecond = ILocalPlayerServiceUtil.getCurrentPosition() - SECOND_SKIP;
                    Log.i("SeekTo", "MoveTo " + ILocalPlayerServiceUtil.getCurrentPosition() + " " + currentSecond + " " + TotalTime);
                    ILocalPlayerServiceUtil.SeekTo(currentSecond);
                }
            }
        });
        fast_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TotalTime > 0) {
                    int currentSecond = ILocalPlayerServiceUtil.getCurrentPosition() + SECOND_SKIP;
                    Log.i("SeekTo", "MoveTo " + ILocalPlayerServiceUtil.getCurrentPosition() + " " + currentSecond + " " + TotalTime);
                    ILocalPlayerServiceUtil.SeekTo(currentSecond);
                }
            }
        });
        SeekBar_playing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user releases the thumb, reading progress as a percentage of
                // TotalTime: progress 50 with TotalTime 240 gives 0.5 * 240 = 120.
                if (TotalTime > 0) {
                    float currentSeekbar = seekBar.getProgress();
                    currentSeekbar /= 100f;
                    float currentSecond = TotalTime * currentSeekbar;
                    int SECOND = (int) currentSecond;
                    Log.i("SeekTo", "MoveTo" + currentSeekbar + " " + SECOND + " " + TotalTime);
                    ILocalPlayerServiceUtil.SeekTo(SECOND);

                }

            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is flipped before the service call, so it shows the state that has been
                // requested rather than one the service has confirmed.
                if (ILocalPlayerServiceUtil.isPlaying()) {
                    btnPlay.setImageDrawable(materialIconPlay);
                    ILocalPlayerServiceUtil.Pause();
                } else {
                    btnPlay.setImageDrawable(materialIconPause);
                    // After a stop there is nothing to resume, so the service is started again
                    // with the last remembered path.
                    if (ILocalPlayerServiceUtil.hasStopped()) {
                        Database.StartLocalPlayerService(context, MyAudioFilePath);
                    } else {
                        ILocalPlayerServiceUtil.Resume();
                    }
                }
            }
        });
        btnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception while changing track is printed and the current track keeps
                    // playing.
                    previousForwardLocalSongs(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
        btnBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    previousForwardLocalSongs(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The track-name check and current-track lookup are the same for every external search
        // button; only the destination differs.
        imgView_deezer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!trackInfoChecker())
                    return;
                String mSongPlaying = getSongPlayedNow();
                viewOnDeezer(mSongPlaying);

            }
        });
        imgView_spotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!trackInfoChecker())
                    return;
                String mSongPlaying = getSongPlayedNow();
                viewOnSpotify(mSongPlaying);
            }
        });
        imgView_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!trackInfoChecker())
                    return;
                String mSongPlaying = getSongPlayedNow();
                Utils.openYoutube(context, mSongPlaying);
            }
        });
        // This button is set to GONE in onCreate, so its listener only runs if the view is made
        // visible again.
        imgView_google_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!trackInfoChecker())
                    return;
                String mSongPlaying = getSongPlayedNow();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/search?q=" + Uri.encode(mSongPlaying) + "&c=music"));
                startActivity(intent);
            }
        });
        // Swipes on the cover change tracks: right goes to the next track and left to the previous
        // one, whatever the service state.
        gestureDetector = new GestureDetector(this, new OnSwipeListener() {
            @Override
            public boolean onSwipe(OnSwipeListener.Direction direction) {
                if (direction == OnSwipeListener.Direction.right) {
                    if (!LocalPlayerService.hasStopped)
                        previousForwardLocalSongs(true);
                    else
                        previousForwardLocalSongs(true);
                }
                if (direction == OnSwipeListener.Direction.left) {
                    if (!LocalPlayerService.hasStopped)
                        previousForwardLocalSongs(false);
                    else
                        previousForwardLocalSongs(false);
                }
                return true;

            }

            // Opens the local player while local playback is active, otherwise the radio screen
            // with the station info held by MediaService.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!LocalPlayerService.hasStopped) {
                    Intent intent = new Intent(getBaseContext(), LocalPlayerActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getBaseContext(), StationListenActivity.class);
                    intent.putExtra("StationListenInfo", MediaService.StationListenInfo);
                    startActivity(intent);
                }
                return true;
            }
        });
        imgView_CoverAlbum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true claims the whole touch sequence, including the initial down event
                // the detector needs to recognise swipes and taps.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Starts a play-from-search intent aimed at an explicit app component; when that app is not
     * installed, startActivity throws and a toast is shown instead.
     */
    private void viewOnSpotify(String songText) {
        try {
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.setAction(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
            launchIntent.setComponent(new ComponentName("com.spotify.music", "com.spotify.music.MainActivity"));
            launchIntent.putExtra(SearchManager.QUERY, songText);
            startActivity(launchIntent);
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.spotify_missed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a custom-scheme search link with the title URI-encoded; if no app handles the scheme,
     * the exception is turned into a toast.
     */
    private void viewOnDeezer(String songText) {
        try {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("deezer://www.deezer.com/search/" + Uri.encode(songText))));
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.deezer_missed, Toast.LENGTH_LONG).show();
        }
    }

    private String getSongPlayedNow() {
        return LocalPlayerService.Trackname;
    }

    /**
     * Returns false and shows a toast when the service's track name is null or empty; every
     * external search button and the lyrics button stop there.
     */
    private boolean trackInfoChecker() {
        if (LocalPlayerService.Trackname == null) {
            Toast.makeText(mContext, R.string.song_name_not_found, Toast.LENGTH_LONG).show();
            return false;
        } else if (LocalPlayerService.Trackname != null) {
            if (LocalPlayerService.Trackname.isEmpty()) {
                Toast.makeText(mContext, R.string.song_name_not_found, Toast.LENGTH_LONG).show();
                return false;

            }
        }
        return true;
    }

    /**
     * Shuffle mode: forward picks a random playlist index and appends it to the shared shuffle
     * history. Back replays the previous entry in that history. Any exception is dropped, so a
     * failed shuffle step leaves playback as it was.
     */
    private void shuffleMode(Boolean forward) {

        try {
            MyPlayListClass playListClass = null;
            if (forward) {
                int index = LocalPlayerService.randInt(0, TabStationsActivity.myPlayListClassList.size() - 1);
                playListClass = Database.GetFileByIndex(getApplicationContext(), TabStationsActivity.myPlayListClassList, index);
                LocalPlayerService.shuffleIndex.add(index);
                Log.i("shuffleModex", LocalPlayerService.shuffleIndex + "");
            } else {
                // Step back to the previously shuffled track
                if (LocalPlayerService.shuffleIndex.size() > 1) {
                    // The last history entry is the current track, so the one before it is the
                    // previous track. For example [4, 9, 2] plays index 9 and leaves [4, 9]. With
                    // one entry or fewer, nothing is selected.
                    int index = LocalPlayerService.shuffleIndex.get(LocalPlayerService.shuffleIndex.size() - 2);
                    LocalPlayerService.shuffleIndex.remove(LocalPlayerService.shuffleIndex.size() - 1);
                    playListClass = Database.GetFileByIndex(getApplicationContext(), TabStationsActivity.myPlayListClassList, index);
                    Log.i("shuffleModex2", LocalPlayerService.shuffleIndex + "");
                }

            }
            if (playListClass != null) {
                String path = playListClass.path;
                // A path that no longer exists is skipped silently, unlike sequential mode, which
                // shows a toast.
                if (new File(path).exists())
                    Database.StartLocalPlayerService(context, path);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Chooses the next or previous track: mode 3 goes through shuffleMode, and modes 0, 1 and 2
     * all step one place from the current song's playlist index. No new track starts while the
     * radio player is recording.
     */
    private void previousForwardLocalSongs(boolean forward) {
        int RepeatValue = Integer.valueOf(LoadRepeatSetting());
        if (RepeatValue == 3) {
            shuffleMode(forward);

        } else {
            // The current position comes from matching the service's current path against the
            // playlist. For example index 5 gives 6 going forward and 4 going back.
            int indexPlayList = Database.GetIndexFilePlayListMemory(context, TabStationsActivity.myPlayListClassList, LocalPlayerService.CurrentSongPath);
            int item = 0;
            if (forward) {
                item = indexPlayList + 1;
            } else {
                item = indexPlayList - 1;
            }

            MyPlayListClass file = Database.GetFileByIndex(context, TabStationsActivity.myPlayListClassList, item);
            // A null lookup skips the existence check. It then reaches the start branches below,
            // which also ignore null, so nothing starts.
            if (file != null) {
                if (!new File(file.path).exists()) {
                    Toast.makeText(context, R.string.file_not_found, Toast.LENGTH_SHORT).show();

                    return;

                }
            }

            // While the radio player is recording, the chosen file is only recorded in
            // MyAudioFilePath and passed to the alert, and then the method returns. Normal
            // playback starts only in the else branch.
            if (MediaService.radioPlayer != null && MediaService.radioPlayer.isRecording()) {
                if (openActivityWeakRef.get() != null && !openActivityWeakRef.get().isFinishing()) {

                    if (file != null) {
                        MyAudioFilePath = file.path;
                        Database.AlertifRecord(mContext, new File(MyAudioFilePath));

                    }
                    return;
                }

            } else {
                if (file != null) {
                    MyAudioFilePath = file.path;
                    InitValue();
                    Database.StartLocalPlayerService(context, MyAudioFilePath);

                }


            }


        }


    }

    // 0 = repeat off, 1 = repeat all, 2 = repeat one, 3 = shuffle
    private void LoadRepeatPic(int RepeatValue) {
        // Values outside 0 to 3 match no case and leave the icon unchanged.
        switch (RepeatValue) {
            case 0:
                ImageView_repeat.setImageResource(R.drawable.ic_repeat_white__off_24dp);
                break;
            case 1:
                ImageView_repeat.setImageResource(R.drawable.ic_repeat_white__on_24dp);
                break;
            case 2:
                ImageView_repeat.setImageResource(R.drawable.ic_repeat_one_white_24dp);
                break;
            case 3:
                ImageView_repeat.setImageResource(R.drawable.ic_baseline_shuffle_24);
                break;
        }
    }

    private void SaveRepeatMode(String repeatvalueOption) {

        // Mode 0 is MODE_PRIVATE. The value is kept as a string, which is why every reader parses
        // it with Integer.valueOf.
        SharedPreferences mPrefs = getSharedPreferences("repeat_Setting", 0);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("repeat", repeatvalueOption);
        // apply writes in the background, but the in-memory preferences change at once, so an
        // immediate LoadRepeatSetting already sees the new value.
        editor.apply();

    }

    private String LoadRepeatSetting() {
        SharedPreferences mPrefs = getSharedPreferences("repeat_Setting", 0);

        // Falls back to DEFAULT_REPEAT, "0", when no mode has been saved yet.
        String repeatVAlue = mPrefs.getString("repeat", DEFAULT_REPEAT);

        return repeatVAlue;
    }

    private void InitValue() {


    }

    private void getCurrentVolume() {
        float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Current volume as a truncated percentage of the stream maximum: 7 of 15 gives 46. The
        // result is only written to the log.
        int percentage = (int) (currentVolume / maxVolume * 100);
        Log.i("volume", percentage + " " + currentVolume + " " + maxVolume);

    }

    /**
     * Amount the skip buttons add to or subtract from the value returned by getCurrentPosition, so
     * it must use the same unit as that call.
     */
    final int SECOND_SKIP = 30000;

}
