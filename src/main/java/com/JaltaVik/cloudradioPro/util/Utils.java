package com.JaltaVik.cloudradioPro.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.JaltaVik.cloudradioPro.Country;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.data.DriveModel;
import com.JaltaVik.cloudradioPro.data.Langs;
import com.JaltaVik.cloudradioPro.data.RadioNetwork;
import com.JaltaVik.cloudradioPro.data.StationV2;
import com.JaltaVik.cloudradioPro.data.Stream;
import com.JaltaVik.cloudradioPro.players.recording.RecordingsManager;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Static helpers of the newer screens and services: settings reads, file names, sizes and times,
 * playlist resolving, the cached catalog lists (kept as JSON in the default preferences) and the
 * JSON form of a Station that Android Auto uses as a media id.
 */
public class Utils {

    /** Pages of a catalog list loaded at most by scrolling. */
    public static final int MAXPAGETOLOAD = 10;

    private static final long DAY_MS = TimeUnit.DAYS.toMillis(1);
    private static final int MAX_FILE_NAME = 120;
    private static final String LOCAL_PLAYER = "com.JaltaVik.cloudradioPro.services.LocalPlayerService";
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** A Station's Bitmap stays out of its JSON form. */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaredClass() == Bitmap.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    private static Utils instance;
    private static ProgressDialog progressDialog;
    private final SharedPreferences preferences;
    private final Context context;

    private Utils(Context context) {
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static Utils getInstance(Context context) {
        if (instance == null) {
            instance = new Utils(context);
        }
        return instance;
    }

    // ---- settings ----

    /** Theme ids other than 0 (the default theme) are the dark styles (see Theme). */
    public static boolean isDark(Context context) {
        return themeId(context) != 0;
    }

    public static boolean isDefaultTheme(Context context) {
        return themeId(context) == 0;
    }

    private static int themeId(Context context) {
        return context.getSharedPreferences("theme", 0).getInt("theme_id", 0);
    }

    /** Seconds (and attempts) a scheduled recording waits for the network; 60 unless set. */
    public static int LoadRetryScheduledTime(Context context) {
        return context.getSharedPreferences("Setting_connectivity", Context.MODE_PRIVATE)
                .getInt("ConnectivityScheduled", 60);
    }

    /** Whether recordings go into one folder per station ("1"); off unless set. */
    public static boolean isFolderRecEnabled(Context context) {
        return context.getSharedPreferences("Setting_auto_play_stops", Context.MODE_PRIVATE)
                .getString("IsFolderRecEnabled", "0").equals("1");
    }

    public static boolean isCarUiMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 with no connection. */
    public static int CheckConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean checkAlarmReminderPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
    }

    /** Asks for the notification permission the alarm and schedule reminders need. */
    public static void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    // ---- schedule times ("yyyy-MM-dd HH:mm") ----

    public static int GetYear(String time) {
        return Database.GetYear(time);
    }

    public static int GetMonth(String time) {
        return Database.GetMonth(time);
    }

    public static int GetDay(String time) {
        return Database.GetDay(time);
    }

    public static int GetHours(String time) {
        return Database.GetHours(time);
    }

    public static int GetMinutes(String time) {
        return Database.GetMinutes(time);
    }

    /** Milliseconds as "m:ss", or "h:mm:ss" from one hour on. */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds)
                : String.format("%d:%02d", minutes, seconds);
    }

    // ---- names and sizes ----

    /** Replaces the characters a file name cannot hold with "_". */
    public static String sanitizeName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static String sanitizeDate(String date) {
        return sanitizeName(date);
    }

    public static String sanitizeDateTime(String dateTime) {
        return sanitizeName(dateTime);
    }

    public static String removeLongFileName(String name) {
        return name.length() > MAX_FILE_NAME ? name.substring(0, MAX_FILE_NAME) : name;
    }

    /** Puts each value in place of its "${key}". */
    public static String formatStringWithNamedArgs(String format, Map<String, String> args) {
        String result = format;
        for (Map.Entry<String, String> arg : args.entrySet()) {
            result = result.replace("${" + arg.getKey() + "}", arg.getValue() == null ? "" : arg.getValue());
        }
        return result;
    }

    /** The part of a path from its "/Cloud Radio" folder on; the whole path without one. */
    public static String getFolderPath(String path) {
        int start = path.indexOf("/Cloud Radio");
        return start < 0 ? path : path.substring(start);
    }

    private static int sizeUnitIndex(double bytes) {
        int unit = 0;
        while (bytes >= 1024 && unit < SIZE_UNITS.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return unit;
    }

    public static String FileSizeConverter(long bytes) {
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, sizeUnitIndex(bytes)));
    }

    public static String FileSizeUnit(long bytes) {
        return SIZE_UNITS[sizeUnitIndex(bytes)];
    }

    /** e.g. 1536 -> "1.5 KB". */
    public static String getReadableBytes(double bytes) {
        int unit = sizeUnitIndex(bytes);
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, unit)) + " " + SIZE_UNITS[unit];
    }

    /** A song title as a search term (see Database.Cleanup). */
    public static String Cleanup(String title) {
        return Database.Cleanup(title);
    }

    /** The flag drawable of a country code, 0 when the app has none. */
    public static int getDrawable(String name) {
        try {
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- network ----

    public static OkHttpClient newHttpClient(int connectTimeoutSeconds, int readTimeoutSeconds) {
        return HttpClient.getInstance().newBuilder()
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The stream address behind a playlist (.asx, .pls or .m3u), waiting up to timeoutSeconds;
     * any other address, or one that cannot be read, comes back as given. Blocks: not on the
     * main thread.
     */
    public static String ParseStreamUrl(String url, int attempt, int timeoutSeconds) {
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = newHttpClient(timeoutSeconds, timeoutSeconds).newCall(request).execute()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                StringBuilder head = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null && head.length() <= 3000) {
                    head.append(line).append('\n');
                }
                String text = head.toString().trim();
                if (text.toLowerCase().startsWith("<asx")) {
                    return Database.GetAsxLinks(text);
                }
                String lower = url.toLowerCase();
                if (lower.contains(".pls") || lower.contains(".m3u")) {
                    return Database.GetHttpLinks(text);
                }
            }
        } catch (Exception e) {
            android.util.Log.i("ParseStreamUrl", "attempt " + attempt + ": " + e);
        }
        return url;
    }

    // ---- Drive upload table (gdrive) ----

    /** Drops the rows whose file or folder is gone from the device. */
    public static void cleanUpGDriveTable(Context context) {
        SQLiteDatabase db = new StationSqlHelper(context).getWritableDatabase();
        try (Cursor cursor = db.query("gdrive", new String[]{"path"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    db.delete("gdrive", "path = ?", new String[]{path == null ? "" : path});
                }
            }
        } finally {
            db.close();
        }
    }

    /** Adds the folder and everything under it, not yet uploaded; known paths stay as they are. */
    public static void loadAllFilesAndFolders(Context context, File folder) {
        SQLiteDatabase db = new StationSqlHelper(context).getWritableDatabase();
        try {
            addToGDriveTable(db, folder);
        } finally {
            db.close();
        }
    }

    private static void addToGDriveTable(SQLiteDatabase db, File file) {
        ContentValues values = new ContentValues();
        values.put("path", file.getAbsolutePath());
        values.put("name", file.getName());
        values.put("type", (file.isDirectory() ? DriveModel.FileType.FOLDER : DriveModel.FileType.FILE).toString());
        values.put("parent_id", file.getParent());
        values.put("status", DriveModel.GDriveStatus.NOT_YET_UPLODED.toString());
        db.insertWithOnConflict("gdrive", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                addToGDriveTable(db, child);
            }
        }
    }

    // ---- user interface ----

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog(Context context) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * A blurred copy of a picture for a background: shrunk by the factor, then stretched back
     * with filtering.
     */
    public static Drawable createBlurredImageFromBitmap(Bitmap picture, Context context, int factor) {
        Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() / factor),
                Math.max(1, picture.getHeight() / factor), true);
        return new BitmapDrawable(context.getResources(),
                Bitmap.createScaledBitmap(small, picture.getWidth(), picture.getHeight(), true));
    }

    /** Opens the YouTube results for a song title. */
    public static void openYoutube(Context context, String song) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(Cleanup(song))))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // ---- stations as JSON (Android Auto media ids, cached lists) ----

    public static String convertToJson(Object value) {
        return GSON.toJson(value);
    }

    public static Station convertToObject(String json) {
        return GSON.fromJson(json, Station.class);
    }

    /** The Station of the first active stream of a StationV2, else of its first stream. */
    public static Station convertToStationV1(StationV2 s) {
        Stream stream = s.streams.get(0);
        for (Stream item : s.streams) {
            if (item.active) {
                stream = item;
                break;
            }
        }
        return new Station(s.StationId, s.station_code, s.name, s.slogan, s.frequency, s.band, s.url,
                s.twitter_id, s.logo, s.location, s.countryCode, s.description, s.email, s.phone,
                s.mailing_address, s.language, s.language_id, s.genre_id, s.genre_name, s.region_id,
                s.region_name, s.tz, s.tz_offset, s.content_classification, stream.link_id,
                stream.listen_url, stream.bitrate, stream.media_type, stream.is_direct, null);
    }

    private static <T> void saveList(Context context, String key, ArrayList<T> list) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, GSON.toJson(list)).apply();
    }

    /** The saved list, or null when none is saved. */
    private static <T> ArrayList<T> loadList(Context context, String key, Type type) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    public static void saveTrending(Context context, ArrayList<StationV2> stations) {
        saveList(context, "trending_stations", stations);
    }

    public static ArrayList<StationV2> loadTrending(Context context) {
        return loadList(context, "trending_stations", new TypeToken<ArrayList<StationV2>>() {}.getType());
    }

    public static Station pickRandomStationFromTrending(Context context) {
        ArrayList<StationV2> trending = loadTrending(context);
        if (trending == null || trending.isEmpty()) {
            return null;
        }
        return convertToStationV1(trending.get(new Random().nextInt(trending.size())));
    }

    /** True when the trending list was last fetched a day ago or more, or never. */
    public static boolean checkTrendingNow(Context context) {
        long last = PreferenceManager.getDefaultSharedPreferences(context).getLong("last_trending_check", 0);
        return System.currentTimeMillis() - last >= DAY_MS;
    }

    public static void saveLastTrendingCheck(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("last_trending_check", System.currentTimeMillis()).apply();
    }

    public static void saveAllCountry(Context context, ArrayList<Country> countries) {
        saveList(context, "all_countries", countries);
    }

    public static ArrayList<Country> loadAllCountries(Context context) {
        return loadList(context, "all_countries", new TypeToken<ArrayList<Country>>() {}.getType());
    }

    public static void saveAllLang(Context context, ArrayList<Langs> langs) {
        saveList(context, "all_langs", langs);
    }

    public static ArrayList<Langs> loadAllLanguage(Context context) {
        return loadList(context, "all_langs", new TypeToken<ArrayList<Langs>>() {}.getType());
    }

    public static void saveAllNetwork(Context context, ArrayList<RadioNetwork> networks) {
        saveList(context, "all_networks", networks);
    }

    public static ArrayList<RadioNetwork> loadAllnetworks(Context context) {
        return loadList(context, "all_networks", new TypeToken<ArrayList<RadioNetwork>>() {}.getType());
    }

    // ---- recordings folder ----

    /** The recordings folder (RecordingsManager.getRecordDir), the first folder the recordings tab shows. */
    public String getDefaultFolder() {
        return RecordingsManager.getRecordDir(context);
    }

    /** The folder the recordings tab shows last; the recordings folder until one is stored. */
    public String getLastFolder() {
        return preferences.getString("last_folder", getDefaultFolder());
    }

    public void storeLastFolder(String path) {
        preferences.edit().putString("last_folder", path).apply();
    }

    /** The once-shown note on where recordings are kept since Android 11 (HTML). */
    public static String android11StorageInformation(Context context) {
        return "Since Android 11 apps keep their files in folders of their own. Your recordings are saved in<br><b>"
                + RecordingsManager.getRecordDir(context) + "</b>";
    }

    public static int loadLastViewPagerIndex() {
        return instance.preferences.getInt("last_view_pager_index", 0);
    }

    public static void saveLastViewPagerIndex(int index) {
        instance.preferences.edit().putInt("last_view_pager_index", index).apply();
    }

    /** Asks the local player for the next (true) or previous (false) song of its play list. */
    public static void previousForwardLocalSongs(Context context, boolean forward) {
        context.startService(new Intent().setClassName(context, LOCAL_PLAYER)
                .setAction(forward ? "com.JaltaVik.cloudradioPro.player.ACTION_NEXT"
                        : "com.JaltaVik.cloudradioPro.player.ACTION_PREVIOUS"));
    }
}
