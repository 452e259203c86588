package com.JaltaVik.cloudradioPro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.MessageEvent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The frame of the app's screens: layout activity_base with the toolbar, the navigation drawer,
 * the Container that each screen fills and the footer mini-player, which shows the station and
 * track from the player's "FooterIcyData" broadcasts and opens the player screen. Applies the
 * theme saved by Theme and holds what the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    /** The Cast channel the receiver app listens on (sendMessage). */
    public static final String CAST_NAMESPACE = "urn:x-cast:com.JaltaVik.cloudradioPro";

    /** Styles by the theme_id Theme saves. */
    private static final int[] THEMES = {R.style.AppBaseTheme, R.style.AppBaseThemeDark,
            R.style.AppBaseThemeDark_aqua_marine, R.style.AppBaseThemeDark_sea_weed,
            R.style.AppBaseThemeDark_timber, R.style.AppBaseThemeDark_green_and_blue,
            R.style.AppBaseThemeDark_bright_vault, R.style.AppBaseThemeDark_frost,
            R.style.AppBaseThemeDark_very_blue, R.style.AppBaseThemeDark_venice,
            R.style.AppBaseThemeDark_endless_river};

    /** The screen shown last; subclasses set it to themselves as well. */
    public static Context context;
    public static Context mContext;
    /** The last track title the player broadcast. */
    public static String IcyDataSongTitleBase = "";
    /** True while no screen of the app is in front. */
    public static boolean PauseActivated;
    /** No advertising in this build. */
    protected static boolean InterstellarAds;

    public NavigationDrawerFragment navigationDrawerFragment;
    protected android.app.FragmentManager fragmentManager;
    protected ImageLoader imageLoader;
    protected SQLiteDatabase sqLiteDatabase;
    protected JSONObject jObj;
    protected JSONObject jsonObject;
    protected TextView textview_footer_track_info;

    private TextView textView_footer_station_name;
    private ImageView imageView_footer_station_logo;
    private ImageView imageView_footer_play_pause;
    private View footer;

    private final BroadcastReceiver footerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            showFooter(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeId = getSharedPreferences("theme", 0).getInt("theme_id", 0);
        setTheme(THEMES[themeId >= 0 && themeId < THEMES.length ? themeId : 0]);
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        fragmentManager = getFragmentManager();
        imageLoader = ImageLoader.getInstance();
        setContentView(R.layout.activity_base);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationDrawerFragment = new NavigationDrawerFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.navigation_drawer, navigationDrawerFragment).commitNow();
        navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawerLayout), toolbar);

        // Its own place: the screens hide footerLinearLayout, their bottom bar.
        FrameLayout footerPlayer = findViewById(R.id.footerPlayer);
        footer = LayoutInflater.from(this).inflate(R.layout.footer, footerPlayer, false);
        footerPlayer.addView(footer);
        footer.findViewById(R.id.transitions_container).setVisibility(View.GONE);
        footer.findViewById(R.id.LinearLayoutLocalPlayer).setVisibility(View.GONE);
        footer.findViewById(R.id.transitions_container_bottom).setVisibility(View.GONE);
        footer.findViewById(R.id.materialIconViewPlayPause).setVisibility(View.GONE);
        textView_footer_station_name = footer.findViewById(R.id.textView_footer_station_name);
        textview_footer_track_info = footer.findViewById(R.id.textview_footer_track_info);
        imageView_footer_station_logo = footer.findViewById(R.id.imageView_footer_station_logo);
        imageView_footer_play_pause = footer.findViewById(R.id.imageView_footer_play_pause);
        footer.findViewById(R.id.topFooter).setOnClickListener(v -> {
            if (MediaService.StationListenInfo != null) {
                startActivity(new Intent(this, StationListenActivity.class)
                        .putExtra("StationListenInfo", MediaService.StationListenInfo));
            }
        });
        imageView_footer_play_pause.setOnClickListener(v -> {
            if (MediaService.radioPlayer != null) {
                MediaService.radioPlayer.playOrPause(MediaService.streamUrl);
            }
        });
        showFooter(null);
    }

    /** A screen that sets a layout of its own has no drawer: its fragment goes with the base layout. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (navigationDrawerFragment != null && findViewById(R.id.navigation_drawer) == null) {
            fragmentManager.beginTransaction().remove(navigationDrawerFragment).commitNow();
        }
    }

    /** The station playing and what the intent (a "FooterIcyData" broadcast, or none) tells. */
    private void showFooter(Intent intent) {
        if (MediaService.StationListenInfo == null) {
            footer.setVisibility(View.GONE);
            return;
        }
        footer.setVisibility(View.VISIBLE);
        textView_footer_station_name.setText(MediaService.StationListenInfo.name);
        if (imageLoader.isInited()) {
            imageLoader.displayImage(MediaService.StationListenInfo.logo, imageView_footer_station_logo);
        }
        String code = intent == null ? (MediaService.isPlaying ? "1" : "2") : intent.getStringExtra("CODEPLAYER");
        if (code != null) {
            imageView_footer_play_pause.setImageResource(code.equals("2") ? R.drawable.play : R.drawable.pause);
        }
        String status = intent == null ? null : intent.getStringExtra("DATAPASSED");
        String title = intent == null ? MediaService.FTrack : intent.getStringExtra("DATAPASSED_songTitle");
        if (title != null && title.length() > 2) {
            IcyDataSongTitleBase = title;
            textview_footer_track_info.setText(title);
        } else if (status != null && !status.isEmpty()) {
            textview_footer_track_info.setText(status);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
        mContext = this;
        PauseActivated = false;
        IntentFilter filter = new IntentFilter(MediaService.MY_ACTION2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(footerReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(footerReceiver, filter);
        }
        showFooter(null);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(footerReceiver);
        PauseActivated = true;
        super.onPause();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** Messages of the local player; screens that follow it override this. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    public static Context getContext() {
        return context;
    }

    /** Opens the lyrics screen for a "artist - title" text. */
    public void SearchForLyricsV2(String songArtistText) {
        startActivity(new Intent(this, AllLyricsV2.class)
                .putExtra("TrackInfo", songArtistText)
                .putExtra("ArtCoverUrl", ""));
    }

    public boolean CheckChromeCastConnected() {
        CastSession session = currentCastSession(this);
        return session != null && session.getRemoteMediaClient() != null;
    }

    /** Sends a text to the Cast receiver app (on the main thread, as Cast asks); nothing without a Cast session. */
    public static void sendMessage(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> sendMessage(message));
            return;
        }
        CastSession session = context == null ? null : currentCastSession(context);
        if (session != null) {
            session.sendMessage(CAST_NAMESPACE, message);
        }
    }

    private static CastSession currentCastSession(Context c) {
        try {
            return CastContext.getSharedInstance(c).getSessionManager().getCurrentCastSession();
        } catch (RuntimeException noCastFramework) {
            return null;
        }
    }
}
