/*
 * Turns a Station into running playback. The constructor saves the station as the last one played
 * and opens a writable database. run, under the instance lock, stops any current player, resolves
 * the stream address, records the station as recent and loads its logo, all with blocking network
 * calls, so it belongs off the main thread. The final step is posted to the main looper: an active
 * cast session goes to ChromeCastService, otherwise network type and the Wi-Fi-only setting decide
 * between starting MediaService and showing a toast.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.cast.framework.CastContext;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.JaltaVik.cloudradioPro.util.TinyDB;

public class StartPlayerThread implements Runnable {

    StationSqlHelper stationSqlHelper;
    SQLiteDatabase sqLiteDatabase;
    Context context;
    Station StationListenInfo;

    /**
     * Default for the Wi-Fi-only preference; WifiEnabled treats only "1" as on, so a missing
     * setting allows mobile data.
     */
    public static final String DefaultWifiEnabled = "0";

    /**
     * The last station is saved here, at construction, so it is stored even if run is never
     * called.
     */
    public StartPlayerThread(Context _context, Station parameter) {
        this.StationListenInfo = parameter;
        this.context = _context;
        stationSqlHelper = new StationSqlHelper(context);
        sqLiteDatabase = stationSqlHelper.getWritableDatabase();
        SaveLastStation(context, StationListenInfo);
    }


    /**
     * Serializes the whole station with Gson and stores it under "laststation", replacing what was
     * saved before.
     */
    private void SaveLastStation(Context con, Station s) {
        Gson gson = new Gson();
        TinyDB tinyDB = new TinyDB(con);

        String json = gson.toJson(s);

        tinyDB.putString("laststation", json);

    }


    //region ParseStreamUrl

    private String ParseStreamUrl(String listen_url) {
        // Downloads the start of the listen address and picks the real stream from it: an ASX body
        // goes to Database.GetAsxLinks, a .pls or .m3u address has its body passed to
        // Database.GetHttpLinks, and anything else keeps the address. Any exception, including a
        // 15 second timeout, returns listen_url unchanged.
        InputStream stream = null;
        String url = "";
        try {

            Log.i("Starting ", "File PArser");
            OkHttpClient client = new OkHttpClient();

            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(15, TimeUnit.SECONDS);

            url = listen_url;
            Log.i("File PArser OLD ", url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();
            stream = response.body().byteStream();


            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            Log.w("reader", br.toString());

            String sCurrentLine;
            StringBuilder result = new StringBuilder();
            while ((sCurrentLine = br.readLine()) != null) {
                result.append(sCurrentLine + "\n");
                Log.i("FROM PARSER LINE", sCurrentLine + "\n");
                if (sCurrentLine.toLowerCase().trim().equals("icy 200 ok")) {
                }
                // Caps the read, since a direct audio stream never reaches end of input; the check
                // runs after a whole line is appended, so the total can pass 3000 characters.
                if (result.length() > 3000) break;
            }
            String Result = result.toString().trim();
            Log.i("RESULT", Result);

            String AsxFile = "<asx";
            String PLS = ".pls";
            String M3U = ".m3u";

            // The ASX test looks at the body, the playlist test at the address. A body shorter
            // than four characters makes subSequence throw, and the catch turns that into
            // listen_url.
            if (Result.toLowerCase().subSequence(0, 4).equals(AsxFile)) {
                url = Database.GetAsxLinks(Result);
            } else if (url.toLowerCase().contains(PLS.toLowerCase()) || url.toLowerCase().contains(M3U.toLowerCase())) {
                url = Database.GetHttpLinks(Result);
            } else {
                // In this branch url still equals listen_url, so the original address comes back
                // whether or not the status check passes.
                if (!Database.OnLineStatus(url)) {
                    return listen_url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", "Cancled ");
            url = listen_url;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        Log.e("Exception", "" + url);
        return url;
    }

    //endregion

    //region CheckChromeCastConnected

    public boolean CheckChromeCastConnected() {
        // True only when a cast session exists and has a remote media client; any exception from
        // the cast framework leaves the result false.
        boolean Result = false;
        try {
            if (CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession() != null) {
                if (CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession().getRemoteMediaClient() != null) {
                    Result = true;
                }
            }
            return Result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Result;
    }

    //endregion

    private int CheckConnectivity() {
        // Returns 0 for connected Wi-Fi, 1 for connected mobile data, and -1 otherwise or on any
        // exception. Wi-Fi is checked first, so a device with both reports 0.
        int NetworkConnectivityResult = -1;
        try {
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfoWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfoMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfoWifi != null && networkInfoWifi.isAvailable() && networkInfoWifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                return 0;
            } else if (networkInfoMobile != null && networkInfoMobile.isAvailable() && networkInfoMobile.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                return 1;
            }
        } catch (Exception ex) {

        }
        return NetworkConnectivityResult;
    }

    private boolean WifiEnabled() {
        SharedPreferences SettingSharedPreferences = context.getSharedPreferences("Setting_wifi_only", Context.MODE_PRIVATE);
        String GetWifiMode = SettingSharedPreferences.getString("IsWiFiOnlyEnabled", DefaultWifiEnabled);
        Log.i("GetWifiMode", GetWifiMode);
        return (GetWifiMode.equals("1"));
    }


    @Override
    synchronized public void run() {
        if (MyInnerPlayerService.mp != null)
            MyInnerPlayerService.mp.stop();
        Intent MediaServiceIntent = new Intent(context, MediaService.class);
        MediaServiceIntent.setAction("com.msoft.cloudradio.player.ACTION_PLAY");
        MediaServiceIntent.putExtra("StationListenInfo", StationListenInfo);

        // Static MediaService state is set before any service starts; CurrentstreamUrl takes the
        // original listen_url, not the resolved url.
        MediaService.FirstStart = true;
        MediaService.status = "PlaybackStatus_LOADING";
        MediaService.CurrentstreamUrl = StationListenInfo.listen_url;


        Log.i("File PArser is_direct ", StationListenInfo.is_direct);
        String url = "";
        // is_direct "1" skips parsing; equals is called on is_direct, so it must not be null.
        if (StationListenInfo.is_direct.equals("1")) {
            url = StationListenInfo.listen_url;
        } else {
            url = ParseStreamUrl(StationListenInfo.listen_url);
        }
        MediaServiceIntent.putExtra("url", url);
        Log.i("File PArser NEW ", url);

        final Intent intent_chromecast = new Intent(context, ChromeCastService.class);
        intent_chromecast.putExtra("url", url);
        intent_chromecast.putExtra("StationListenInfo", StationListenInfo);


        // When the insert reports false, the existing recent entry is updated by StationId
        // instead.
        if (!Database.InsertRecentStation(context, sqLiteDatabase, StationListenInfo))
            Database.UpdateRecentStation(context, StationListenInfo.StationId);

        // Loads the logo synchronously, scaled to fit 150 by 150; if it throws, StationLogo and
        // MediaService.BitmapLogo keep their earlier values and playback continues.
        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageSize targetSize = new ImageSize(150, 150); // result Bitmap will be fit to this size
            StationListenInfo.StationLogo = imageLoader.loadImageSync(StationListenInfo.logo, targetSize);
            MediaService.BitmapLogo = StationListenInfo.StationLogo;
        } catch (NullPointerException ex) {
        } catch (Exception ex) {
        }

        // The decision runs on the main looper, where the toasts and service starts are issued.
        Handler mainHandler = new Handler(context.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // An active cast session wins over every network check, so local playback is not
                // started while casting; HLS stations still cast but show a warning.
                if (CheckChromeCastConnected()) {
                    Log.i("CheckChromeCastConnected", "YES");
                    context.startService(intent_chromecast);
                    if (StationListenInfo.media_type.equals("hls"))
                        Toast.makeText(context, R.string.hls_chrome_cast, Toast.LENGTH_LONG).show();
                } else {
                    Log.i("CheckChromeCastConnected", "NO");
                    // CheckConnectivity is queried anew for each branch, so a network change
                    // between calls can leave no branch matching. Example: mobile data with the
                    // setting at "1" gives -1 false, 0 false, 1 true, then WifiEnabled true, so
                    // the toast replaces playback.
                    if (CheckConnectivity() == -1) {
                        Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                    } else if (CheckConnectivity() == 0) {
                        Log.i("CheckConnectivity", "WIFI");
                        context.startService(MediaServiceIntent);
                    } else if (CheckConnectivity() == 1) {
                        Log.i("CheckConnectivity", "4G");
                        if (!WifiEnabled()) {
                            context.startService(MediaServiceIntent);
                        } else {
                            Toast.makeText(context, "Network access is set to Wifi only please change it in the setting if you want to connect using 3G or 4G ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        mainHandler.post(myRunnable);
    }
}
