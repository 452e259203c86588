package com.JaltaVik.cloudradioPro.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.BothId;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.ScheduleRecords;
import com.JaltaVik.cloudradioPro.Song;
import com.JaltaVik.cloudradioPro.StartPlayerThread;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.data.AlarmClockConfig;
import com.JaltaVik.cloudradioPro.data.DriveModel;
import com.JaltaVik.cloudradioPro.data.Genre;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.JaltaVik.cloudradioPro.Station;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's shared static helpers: the local data over the StationSqlHelper tables, alarms and
 * schedules, time and text helpers, and the catalog server's addresses and calls.
 */
public class Database {

    // ===================== Messages the user reads =====================
    public static final String Error01 = "No network connection. Check your Wi-Fi or mobile data.";
    public static final String Error02 = "The radio server cannot be reached. Try again later.";
    public static final String Error03 = "The server's answer could not be read.";
    public static final String Error04 = "This is taking longer than usual, please wait.";
    public static final String Error05 = "Add more favourite stations to switch between them.";
    public static final String Error06 = "Type a word to search for.";
    public static final String Error08 = "Operation cancelled.";
    public static final String Error09 = "No album cover found for this track.";
    public static final String Error10 = "The lyrics could not be loaded.";
    public static final String Error11 = "No lyrics found for this track.";
    public static final String Error12 = "This station is offline at the moment.";
    public static final String Error13 = "The station took too long to answer.";
    public static final String Error14 = "Connection to the server failed.";
    public static final String Error15 = "No station found.";
    public static final String Error16 = "No data received from the server.";
    public static final String Error17 = "Something went wrong. Try again.";
    public static final String Error18 = "The stream stopped answering; playback was stopped.";
    public static final String Error19 = "The player stopped because of an error";
    public static final String Error20 = "The lyrics search failed.";
    public static final String Error21 = "Sign in first to synchronise your songs.";
    public static final String Error22 = "The list of countries could not be loaded.";
    public static final String Error23 = "Cancelled.";
    public static final String Error24 = "Sign-in failed: check the user name and password, and that the account is activated.";
    public static final String Error25 = "No station played yet.";

    // ===================== Local data: the StationSqlHelper tables =====================

    private static SQLiteDatabase openDb(Context context) {
        return new StationSqlHelper(context).getWritableDatabase();
    }

    private static int delete(Context context, String table, String where, String... args) {
        SQLiteDatabase db = openDb(context);
        try {
            return db.delete(table, where, args);
        } finally {
            db.close();
        }
    }

    private static int update(Context context, String table, ContentValues values, String where, String... args) {
        SQLiteDatabase db = openDb(context);
        try {
            return db.update(table, values, where, args);
        } finally {
            db.close();
        }
    }

    /**
     * One row of station, recent, Current_station or myradios: the four tables share one column
     * order (0 id, 1 station_code ... 24 link_id ... 29 inserted_at, 30 StationLogo).
     */
    private static Station stationAt(Cursor c) {
        byte[] logo = c.isNull(30) ? null : c.getBlob(30);
        return new Station(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15),
                c.getString(16), c.getString(17), c.getString(18), c.getString(19), c.getString(20),
                c.getString(21), c.getString(22), c.getString(23), c.getInt(24), c.getString(25),
                c.getString(26), c.getString(27), c.getString(28),
                logo == null ? null : BitmapFactory.decodeByteArray(logo, 0, logo.length));
    }

    /** The first station row matching the selection, or null. */
    private static Station firstStation(Context context, String table, String where, String[] args, String order) {
        SQLiteDatabase db = openDb(context);
        try (Cursor c = db.query(table, null, where, args, null, null, order, "1")) {
            return c.moveToFirst() ? stationAt(c) : null;
        } finally {
            db.close();
        }
    }

    private static ContentValues stationValues(Station s) {
        ContentValues v = new ContentValues();
        v.put("id", s.StationId);
        v.put("station_code", s.station_code);
        v.put("name", s.name);
        v.put("slogan", s.slogan);
        v.put("frequency", s.frequency);
        v.put("band", s.band);
        v.put("url", s.url);
        v.put("twitter_id", s.twitter_id);
        v.put("logo", s.logo);
        v.put("location", s.location);
        v.put("countryCode", s.countryCode);
        v.put("description", s.description);
        v.put("email", s.email);
        v.put("phone", s.phone);
        v.put("mailing_address", s.mailing_address);
        v.put("language", s.language);
        v.put("language_id", s.language_id);
        v.put("genre_id", s.genre_id);
        v.put("genre_name", s.genre_name);
        v.put("region_id", s.region_id);
        v.put("region_name", s.region_name);
        v.put("tz", s.tz);
        v.put("tz_offset", s.tz_offset);
        v.put("content_classification", s.content_classification);
        v.put("link_id", s.link_id);
        v.put("listen_url", s.listen_url);
        v.put("bitrate", s.bitrate);
        v.put("media_type", s.media_type);
        v.put("is_direct", s.is_direct);
        v.put("inserted_at", System.currentTimeMillis());
        return v;
    }

    private static boolean exists(Context context, String table, String where, String... args) {
        SQLiteDatabase db = openDb(context);
        try {
            return DatabaseUtils.queryNumEntries(db, table, where, args) > 0;
        } finally {
            db.close();
        }
    }

    // ----- favourites (table station) -----

    /** Adds the station (with its chosen stream) to the favourites; false when already there. */
    public static boolean InsertStation(Context context, SQLiteDatabase db, Station station) {
        return db.insert("station", null, stationValues(station)) != -1;
    }

    public static boolean InsertDataIntoLocalDataBase(Context context, Station station) {
        SQLiteDatabase db = openDb(context);
        try {
            return InsertStation(context, db, station);
        } finally {
            db.close();
        }
    }

    /** (station id, link id) of every favourite, newest first, as the favourites list shows them. */
    public static List<BothId> LoadIDFavouriteStation(Context context) {
        List<BothId> ids = new ArrayList<>();
        SQLiteDatabase db = openDb(context);
        try (Cursor c = db.query("station", null, null, null, null, null, "inserted_at DESC")) {
            while (c.moveToNext()) ids.add(new BothId(c.getInt(0), c.getInt(24)));
        } finally {
            db.close();
        }
        return ids;
    }

    public static Station LoadStationById(Context context, int stationId) {
        return firstStation(context, "station", "id=?", new String[]{"" + stationId}, "inserted_at DESC");
    }

    public static Station loadStationByStationCode(Context context, String stationCode) {
        return firstStation(context, "station", "station_code=?", new String[]{stationCode}, "inserted_at DESC");
    }

    public static boolean isStationInFavList(Context context, String stationCode, int linkId) {
        return exists(context, "station", "station_code=? AND link_id=?", stationCode, "" + linkId);
    }

    public static boolean isStationCodeInFavList(Context context, String stationCode) {
        return exists(context, "station", "station_code=?", stationCode);
    }

    public static void deleteStationByStationCode(Context context, String stationCode) {
        delete(context, "station", "station_code=?", stationCode);
    }

    /** Removes the station from the favourites, whichever of its streams was kept. */
    public static void RemoveFromFavourites(Context context, int stationId) {
        delete(context, "station", "id=?", "" + stationId);
    }

    public static int CountFavStations(Context context) {
        SQLiteDatabase db = openDb(context);
        try {
            return (int) DatabaseUtils.queryNumEntries(db, "station");
        } finally {
            db.close();
        }
    }

    /** True when no more favourites may be added; the program sets no limit, so never. */
    public static boolean checkMaxFavStation(Context context) {
        return false;
    }

    /** True when no more stations of my own may be added; the program sets no limit, so never. */
    public static boolean checkMaxCustomStation(Context context) {
        return false;
    }

    /**
     * The favourite after (next) or before the current station in the order the player screen's
     * buttons step through: next is the one added after it, previous the one added before, both
     * wrapping around. A station that is no favourite steps to the first (next) or last added.
     * Null when there is no favourite.
     */
    static Station neighbourFavourite(Context context, Station current, boolean next) {
        List<BothId> ids = LoadIDFavouriteStation(context);
        int n = ids.size();
        if (n == 0) return null;
        int index = -1;
        for (int i = 0; current != null && i < n; i++) {
            if (ids.get(i).Station_id == current.StationId && ids.get(i).Link_id == current.link_id) index = i;
        }
        int target = index == -1 ? (next ? n - 1 : 0) : (index + (next ? n - 1 : 1)) % n;
        BothId id = ids.get(target);
        return firstStation(context, "station", "id=? AND link_id=?",
                new String[]{"" + id.Station_id, "" + id.Link_id}, null);
    }

    // ----- favourites previous / next, and a recording running when the station changes -----

    /** The station playing, else the one played last. */
    private static Station playingStation(Context context) {
        return MediaService.StationListenInfo != null ? MediaService.StationListenInfo : LoadLastStation(context);
    }

    private static void play(Context context, Station station) {
        new Thread(new StartPlayerThread(context, station)).start();
    }

    /**
     * Plays the next (or previous) favourite after the playing station (see neighbourFavourite)
     * and returns it, or null when there is no favourite. While a recording runs, askIfRecording
     * asks first (AlertifRecord, context must then be an activity); otherwise the switch ends it.
     */
    public static Station previousNextStation(Context context, boolean next, boolean askIfRecording) {
        Station station = neighbourFavourite(context, playingStation(context), next);
        if (station == null) return null;
        if (askIfRecording && MediaService.Recording) AlertifRecord(context, station);
        else play(context, station);
        return station;
    }

    /** previousNextStation from a screen, which asks before a running recording is stopped. */
    public static Station previousNextStationFromActivity(Activity activity, Context context, boolean next) {
        return previousNextStation(activity, next, true);
    }

    /**
     * Asks, while a recording runs, whether to stop it and play the station; no keeps recording.
     * The context must be an activity.
     */
    public static void AlertifRecord(Context context, Station station) {
        askToStopRecording(context, () -> play(context, station));
    }

    /** As AlertifRecord for a station, for a recorded file played in the local player. */
    public static void AlertifRecord(Context context, File file) {
        askToStopRecording(context, () -> StartLocalPlayerService(context, file.getAbsolutePath()));
    }

    private static void askToStopRecording(Context context, Runnable play) {
        new AlertDialog.Builder(context)
                .setTitle("Recording in progress")
                .setMessage("Stop the recording and play this instead?")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    MediaService.Recording = false;
                    play.run();
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /** Keeps one favourite row per stream (link id), the first stored. */
    public static void removeFavDuplicate(Context context) {
        delete(context, "station", "rowid NOT IN (SELECT MIN(rowid) FROM station GROUP BY link_id)");
    }

    public static void ClearDatabaseTable(Context context) {
        delete(context, "station", null);
    }

    /** Removes the favourites that are not one of my stations (their code is not in myradios). */
    public static void ClearDatabaseTableNotCustomStation(Context context) {
        delete(context, "station", "station_code NOT IN (SELECT station_code FROM myradios WHERE station_code IS NOT NULL)");
    }

    // ----- recent stations, the current and the last station -----

    /** False when the station is already in the recent list (then UpdateRecentStation moves it up). */
    public static boolean InsertRecentStation(Context context, SQLiteDatabase db, Station station) {
        return db.insert("recent", null, stationValues(station)) != -1;
    }

    public static void UpdateRecentStation(Context context, int stationId) {
        ContentValues v = new ContentValues();
        v.put("inserted_at", System.currentTimeMillis());
        update(context, "recent", v, "id=?", "" + stationId);
    }

    public static void ClearDatabaseTable_recent(Context context) {
        delete(context, "recent", null);
    }

    /** The station played last, or null. */
    public static Station LoadLastStation(Context context) {
        return firstStation(context, "recent", null, null, "inserted_at DESC");
    }

    /** Keeps the playing station (one row) so media buttons can start it again. */
    public static void SaveCurrentStaion(Context context, Station station) {
        SQLiteDatabase db = openDb(context);
        try {
            db.beginTransaction();
            db.delete("Current_station", null, null);
            db.insert("Current_station", null, stationValues(station));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public static Station LoadCurrentStation(Context context) {
        return firstStation(context, "Current_station", null, null, null);
    }

    public static void ClearDatabaseCrrentStation(Context context) {
        delete(context, "Current_station", null);
    }

    // ----- my stations (table myradios) -----

    /** Adds a station of my own; false when its stream address is already stored. */
    public static boolean InsertMyRadio(Context context, SQLiteDatabase db, Station station) {
        ContentValues v = stationValues(station);
        v.remove("id");
        return db.insert("myradios", null, v) != -1;
    }

    public static void RemoveFromMyRadios(Context context, String stationCode) {
        delete(context, "myradios", "station_code=?", stationCode);
    }

    public static void ClearDatabaseTable_myradios(Context context) {
        delete(context, "myradios", null);
    }

    public static void ClearDatabaseTableCustom(Context context) {
        ClearDatabaseTable_myradios(context);
    }

    // ----- songs: bookmarks, history, recordings -----

    public static void RemoveFromBookmark(Context context, int id) {
        delete(context, "bookmark", "id=?", "" + id);
    }

    public static void ClearDatabaseTable_Bookmark(Context context) {
        delete(context, "bookmark", null);
    }

    /** True when the bookmarked song already has an artwork link. */
    public static boolean ArtworkBookmarkExist(Context context, String songName) {
        return exists(context, "bookmark", "song_name=? AND artwork_link IS NOT NULL AND artwork_link<>''", songName);
    }

    /** Stores the artwork link of a bookmarked song. */
    public static void UpdateArtWorkStation(Context context, String songName, String artworkLink) {
        ContentValues v = new ContentValues();
        v.put("artwork_link", artworkLink);
        update(context, "bookmark", v, "song_name=?", songName);
    }

    /** Adds a heard song to the history (a title already there is kept once). */
    public static void InsertDataIntoLocalDatabaseSongs(SQLiteDatabase db, Song song) {
        ContentValues v = new ContentValues();
        v.put("song_name", song.Song_name);
        v.put("server_name", song.Server_name);
        v.put("station_code", song.Station_code);
        v.put("date", song.Date);
        db.insert("history", null, v);
    }

    public static void ClearDatabaseTable_History(Context context) {
        delete(context, "history", null);
    }

    public static boolean RemoveFromRecord(Context context, String songName) {
        return delete(context, "record", "song_name=?", songName) > 0;
    }

    public static void ClearDatabaseTable_Record(Context context) {
        delete(context, "record", null);
    }

    // ----- the playlist of recordings -----

    /** Appends the file to the end of the playlist; false when it is already in it. */
    public static boolean InsertIntoMyPlayList(Context context, MyPlayListClass item) {
        SQLiteDatabase db = openDb(context);
        try {
            ContentValues v = new ContentValues();
            v.put("song_name", item.song_name);
            v.put("path", item.path);
            v.put("inserted_at", System.currentTimeMillis());
            v.put("position", DatabaseUtils.queryNumEntries(db, "playlist"));
            return db.insert("playlist", null, v) != -1;
        } finally {
            db.close();
        }
    }

    /** The playlist in play order (position, then the order of insertion). */
    public static List<MyPlayListClass> LoadMyPlayList(Context context) {
        List<MyPlayListClass> list = new ArrayList<>();
        SQLiteDatabase db = openDb(context);
        try (Cursor c = db.query("playlist", new String[]{"id", "song_name", "path"}, null, null, null, null,
                "position IS NULL, position, id")) {
            while (c.moveToNext()) list.add(new MyPlayListClass(c.getInt(0), c.getString(1), c.getString(2)));
        } finally {
            db.close();
        }
        return list;
    }

    public static MyPlayListClass LoadFirstTrackMyPlayList(Context context) {
        List<MyPlayListClass> list = LoadMyPlayList(context);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The entry at the index, or null outside the list. */
    public static MyPlayListClass GetFileByIndex(Context context, List<MyPlayListClass> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** The index of the file in the list, -1 when it is not in it. */
    public static int GetIndexFilePlayListMemory(Context context, List<MyPlayListClass> list, String path) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).path.equals(path)) return i;
        }
        return -1;
    }

    /** True when the file is the last of the list (or the list has nothing after it). */
    public static boolean CheckEndList(Context context, List<MyPlayListClass> list, String path) {
        return GetIndexFilePlayListMemory(context, list, path) >= list.size() - 1;
    }

    public static void RemoveFromMyPlayList(Context context, int id) {
        delete(context, "playlist", "id=?", "" + id);
    }

    public static void ClearDatabaseTablePlayList(Context context) {
        delete(context, "playlist", null);
    }

    /** The local player's repeat mode: "0" none, "1" the list, "2" the track, "3" shuffle. */
    public static String LoadRepeatSetting(Context context) {
        return context.getSharedPreferences("repeat_Setting", Context.MODE_PRIVATE).getString("repeat", "0");
    }

    /** Plays the file in the local player service. */
    public static void StartLocalPlayerService(Context context, String path) {
        Intent intent = new Intent().setClassName(context, LOCAL_PLAYER_SERVICE)
                .setAction("com.JaltaVik.cloudradioPro.player.ACTION_PLAY")
                .putExtra("MyAudioFilePath", path);
        context.startService(intent);
    }

    /** Opens a .ts recording (which the local player does not play) in another app. */
    public static void ExternalPlayerTsFiles(File file, Context context) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp2t")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ----- genres -----

    public static ArrayList<Genre> LoadAllGenres(Context context) {
        ArrayList<Genre> genres = new ArrayList<>();
        SQLiteDatabase db = openDb(context);
        try (Cursor c = db.query("genres", new String[]{"genre_id", "genre_name"}, null, null, null, null, "genre_name")) {
            while (c.moveToNext()) genres.add(new Genre(c.getString(0), c.getString(1)));
        } finally {
            db.close();
        }
        return genres;
    }

    public static void InsertIntoGenreTable(Context context, String genreId, String genreName) {
        SQLiteDatabase db = openDb(context);
        try {
            ContentValues v = new ContentValues();
            v.put("genre_id", genreId);
            v.put("genre_name", genreName);
            db.insertWithOnConflict("genres", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }

    public static void ClearDatabaseGenres(Context context) {
        delete(context, "genres", null);
    }

    // ----- search words (table search) -----

    /** Keeps the word for the search box's suggestions; a word already kept is not added again. */
    public static void InsertDataIntoSearchWords(Context context, String word) {
        SQLiteDatabase db = openDb(context);
        try {
            ContentValues v = new ContentValues();
            v.put("word", word);
            db.insertWithOnConflict("search", null, v, SQLiteDatabase.CONFLICT_IGNORE);
        } finally {
            db.close();
        }
    }

    /** The kept search words, newest first. */
    public static ArrayList<String> LoadSearchWords(Context context) {
        ArrayList<String> words = new ArrayList<>();
        SQLiteDatabase db = openDb(context);
        try (Cursor c = db.query("search", new String[]{"word"}, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) words.add(c.getString(0));
        } finally {
            db.close();
        }
        return words;
    }

    public static void ClearDatabaseSearchHistory(Context context) {
        delete(context, "search", null);
    }

    // ----- recordings uploaded to Drive (table gdrive, one row per path) -----

    private static ArrayList<DriveModel> loadDrive(Context context, String where, String... args) {
        ArrayList<DriveModel> rows = new ArrayList<>();
        SQLiteDatabase db = openDb(context);
        try (Cursor c = db.query("gdrive", new String[]{"path", "name", "type", "drive_id"}, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                rows.add(new DriveModel(c.getString(0), c.getString(1),
                        DriveModel.FileType.valueOf(c.getString(2)), c.getString(3)));
            }
        } finally {
            db.close();
        }
        return rows;
    }

    /** Every row, folders before what they hold (rows are added parent first). */
    public static ArrayList<DriveModel> loadAllDriveTable(Context context) {
        return loadDrive(context, null);
    }

    /** The rows of one DriveModel.GDriveStatus, in the order they were added. */
    public static ArrayList<DriveModel> loadAllDriveTableByStatus(Context context, String status) {
        return loadDrive(context, "status=?", status);
    }

    public static DriveModel getDriveModelByPath(Context context, String path) {
        ArrayList<DriveModel> rows = loadDrive(context, "path=?", path == null ? "" : path);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Keeps the Drive id of an uploaded path and marks it uploaded. */
    public static void updateDriveId(Context context, String path, String driveId) {
        ContentValues v = new ContentValues();
        v.put("drive_id", driveId);
        v.put("status", DriveModel.GDriveStatus.UPLOADED.toString());
        update(context, "gdrive", v, "path=?", path);
    }

    public static void updateParentId(Context context, String path, String parentId) {
        ContentValues v = new ContentValues();
        v.put("parent_id", parentId);
        update(context, "gdrive", v, "path=?", path);
    }

    /** The path was deleted from Drive: the next upload sends it again. */
    public static void updateAfterGDriveDelete(Context context, String path) {
        ContentValues v = new ContentValues();
        v.putNull("drive_id");
        v.put("status", DriveModel.GDriveStatus.NOT_YET_UPLODED.toString());
        update(context, "gdrive", v, "path=?", path);
    }

    // ----- scheduled recordings (table schedules) -----

    private static ContentValues scheduleValues(ScheduleRecords s) {
        ContentValues v = new ContentValues();
        v.put("Station_name", s.Station_name);
        v.put("station_code", s.Station_code);
        v.put("Link_id", s.Link_id);
        v.put("listen_url", s.listen_url);
        v.put("is_direct", s.is_direct);
        v.put("logo_url", s.logo_url);
        v.put("Start_time", s.Start_time);
        v.put("End_time", s.End_time);
        v.put("duration", s.duration);
        v.put("Repeat_record", s.Repeat_record);
        v.put("active", s.active);
        v.put("Record_name", s.Record_name);
        v.put("notify", s.notify);
        v.put("vibrate", s.vibrate);
        v.put("final_state", s.final_state);
        v.put("connectivity", s.connectivity);
        return v;
    }

    private static ArrayList<ScheduleRecords> loadSchedules(Context context, String where, String... args) {
        ArrayList<ScheduleRecords> list = new ArrayList<>();
        SQLiteDatabase db = openDb(context);
        try (Cursor c = db.query("schedules", null, where, args, null, null, "Start_time")) {
            while (c.moveToNext()) {
                list.add(new ScheduleRecords(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
                        c.getString(9), c.getString(10), c.getShort(11), c.getString(12), c.getShort(13),
                        c.getShort(14), c.getShort(15), c.getShort(16)));
            }
        } finally {
            db.close();
        }
        return list;
    }

    /** Stores a new schedule and gives it its id. */
    public static void InsertNewScheduleRecording(Context context, ScheduleRecords schedule) {
        SQLiteDatabase db = openDb(context);
        try {
            schedule.id = (int) db.insert("schedules", null, scheduleValues(schedule));
        } finally {
            db.close();
        }
    }

    /** onlyActive 1: the active schedules; 0: all of them. */
    public static ArrayList<ScheduleRecords> LoadSchedulesList(Context context, int onlyActive) {
        return onlyActive == 1 ? loadSchedules(context, "active=?", "1") : loadSchedules(context, null);
    }

    /** The schedules that run today: once on today's date, or repeated on today's week day. */
    public static ArrayList<ScheduleRecords> LoadSchedulesListOfTheDay(Context context, int onlyActive) {
        ArrayList<ScheduleRecords> today = new ArrayList<>();
        String day = "" + LoadTheNDay();
        for (ScheduleRecords s : LoadSchedulesList(context, onlyActive)) {
            if (isRepeating(s.Repeat_record) ? s.Repeat_record.contains(day) : checkIfIsToday(s.Start_time))
                today.add(s);
        }
        return today;
    }

    public static ScheduleRecords getDataScheduleById(Context context, int id) {
        ArrayList<ScheduleRecords> list = loadSchedules(context, "id=?", "" + id);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The schedule is done for now: inactive, with its final state kept. */
    public static void UpdateScheduledRecording(Context context, ScheduleRecords schedule) {
        schedule.active = 0;
        ContentValues v = new ContentValues();
        v.put("active", 0);
        v.put("final_state", schedule.final_state);
        update(context, "schedules", v, "id=?", "" + schedule.id);
    }

    /** The schedule waits for its next run: active, with no result yet. */
    public static void UpdateScheduledRecording_BackToActive(Context context, ScheduleRecords schedule) {
        schedule.active = 1;
        schedule.final_state = 0;
        ContentValues v = new ContentValues();
        v.put("active", 1);
        v.put("final_state", 0);
        update(context, "schedules", v, "id=?", "" + schedule.id);
    }

    public static void updateScheduleFinalState(Context context, ScheduleRecords schedule) {
        ContentValues v = new ContentValues();
        v.put("final_state", schedule.final_state);
        update(context, "schedules", v, "id=?", "" + schedule.id);
    }

    public static void UpdateScheduledRecordingStatus(Context context, ScheduleRecords schedule) {
        updateScheduleFinalState(context, schedule);
    }

    public static void UpdateAllDataScheduledRecording(Context context, ScheduleRecords schedule) {
        update(context, "schedules", scheduleValues(schedule), "id=?", "" + schedule.id);
    }

    public static void RemoveFromSchedule(Context context, int id) {
        delete(context, "schedules", "id=?", "" + id);
    }

    public static void ClearDatabaseSchedule(Context context) {
        delete(context, "schedules", null);
    }

    /** Stores the schedule's active flag and sets its wake-up alarm at its next run, or cancels it. */
    public static void setSavedAlarmForSchedule(Context context, ScheduleRecords schedule) {
        ContentValues v = new ContentValues();
        v.put("active", schedule.active);
        update(context, "schedules", v, "id=?", "" + schedule.id);
        if (schedule.active != 1) {
            CancelAlarm(context, schedule.id);
            return;
        }
        Calendar at;
        if (isRepeating(schedule.Repeat_record)) {
            at = nextTime(GetHours(schedule.Start_time), GetMinutes(schedule.Start_time), schedule.Repeat_record);
        } else {
            at = Calendar.getInstance();
            at.set(GetYear(schedule.Start_time), GetMonth(schedule.Start_time) - 1, GetDay(schedule.Start_time),
                    GetHours(schedule.Start_time), GetMinutes(schedule.Start_time), 0);
        }
        setWakeUp(context, at.getTimeInMillis(), schedule.id);
    }

    /** Sets again, after a restart, today's coming schedules and the midnight alarm that plans the next days. */
    public static void loadAllScheduleRecording(Context context) {
        if (LoadSchedulesList(context, 0).isEmpty()) return;
        SetMidNightAlarm(context);
        Calendar now = Calendar.getInstance();
        for (ScheduleRecords s : LoadSchedulesListOfTheDay(context, 1)) {
            Calendar at = todayAt(GetHours(s.Start_time), GetMinutes(s.Start_time));
            if (at.after(now)) setWakeUp(context, at.getTimeInMillis(), s.id);
        }
    }

    /** True when the "yyyy-MM-dd HH:mm" time falls on today's date. */
    public static boolean checkIfIsToday(String dateTime) {
        Calendar now = Calendar.getInstance();
        return GetYear(dateTime) == now.get(Calendar.YEAR) && GetMonth(dateTime) == now.get(Calendar.MONTH) + 1
                && GetDay(dateTime) == now.get(Calendar.DAY_OF_MONTH);
    }

    /** True when a one-time start ("yyyy-MM-dd HH:mm") is not in the future. */
    public static boolean checkOnceRecNotRepeating(String start) {
        Calendar at = Calendar.getInstance();
        at.set(GetYear(start), GetMonth(start) - 1, GetDay(start), GetHours(start), GetMinutes(start), 0);
        return !at.after(Calendar.getInstance());
    }

    // ----- alarm clocks (table alarms) -----

    private static ContentValues alarmValues(AlarmClockConfig a) {
        ContentValues v = new ContentValues();
        v.put("name", a.name);
        v.put("Station_code", a.Station_code);
        v.put("Link_id", a.Link_id);
        v.put("listen_url", a.listen_url);
        v.put("media_type", a.media_type);
        v.put("is_direct", a.is_direct);
        v.put("logo_url", a.logo_url);
        v.put("Start_time", a.Start_time);
        v.put("Play_time", a.Play_time);
        v.put("Repeat_alarm", a.Repeat_alarm);
        v.put("alarm_volume", a.alarm_volume);
        v.put("vibrate", a.vibrate);
        v.put("inc_sound", a.inc_sound);
        v.put("enabled", a.enabled);
        v.put("alarmTimestamp", a.alarmTimestamp);
        return v;
    }

    private static ArrayList<AlarmClockConfig> loadAlarms(Context context, String where, String... args) {
        ArrayList<AlarmClockConfig> list = new ArrayList<>();
        SQLiteDatabase db = openDb(context);
        try (Cursor c = db.query("alarms", null, where, args, null, null, "Start_time")) {
            while (c.moveToNext()) {
                list.add(new AlarmClockConfig(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
                        c.getString(9), c.getString(10), c.getShort(11), c.getShort(12), c.getShort(13),
                        c.getShort(14), c.getLong(15)));
            }
        } finally {
            db.close();
        }
        return list;
    }

    /** Stores a new alarm and gives it its id. */
    public static void insertNewAlarm(Context context, AlarmClockConfig alarm) {
        SQLiteDatabase db = openDb(context);
        try {
            alarm.id = (int) db.insert("alarms", null, alarmValues(alarm));
        } finally {
            db.close();
        }
    }

    public static AlarmClockConfig getAlarmById(Context context, int id) {
        ArrayList<AlarmClockConfig> list = loadAlarms(context, "id=?", "" + id);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Refills the list with every alarm and returns it. */
    public static ArrayList<AlarmClockConfig> getAllAlarm(Context context, ArrayList<AlarmClockConfig> list) {
        list.clear();
        list.addAll(loadAlarms(context, null));
        return list;
    }

    public static void updateAlarmData(Context context, AlarmClockConfig alarm) {
        update(context, "alarms", alarmValues(alarm), "id=?", "" + alarm.id);
    }

    public static boolean deleteAlarmById(Context context, int id) {
        return delete(context, "alarms", "id=?", "" + id) > 0;
    }

    /**
     * Sets the enabled alarm at its next time (its start time on the next chosen week day, today
     * when still ahead), or cancels it. The alarm runs under Integer.MAX_VALUE - its id.
     */
    public static void setSavedAlarm(Context context, AlarmClockConfig alarm) {
        int alarmId = Integer.MAX_VALUE - alarm.id;
        if (alarm.enabled != 1) {
            CancelAlarmForAlarm(context, alarmId);
            return;
        }
        Calendar at = nextTime(GetHours(alarm.Start_time), GetMinutes(alarm.Start_time), alarm.Repeat_alarm);
        SetAlarmForAlarm(context, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH),
                at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), alarmId);
    }

    /** Sets again, after a restart, every enabled alarm. */
    public static void loadAllAlarmAtStartUp(Context context) {
        for (AlarmClockConfig alarm : loadAlarms(context, "enabled=?", "1")) setSavedAlarm(context, alarm);
    }

    // ===================== Alarms on AlarmManager =====================
    // Each alarm's intent names the receiver or service it starts by its class name (setClassName).
    private static final String WAKE_UP_RECEIVER = "com.JaltaVik.cloudradioPro.Broadcast.MyWakeUpReceiver";
    private static final String MIDNIGHT_RECEIVER = "com.JaltaVik.cloudradioPro.Broadcast.MidNightAlarmReceiver";
    private static final String ALARM_CLOCK_SERVICE = "com.JaltaVik.cloudradioPro.services.AlarmClockService";
    private static final String LOCAL_PLAYER_SERVICE = "com.JaltaVik.cloudradioPro.services.LocalPlayerService";
    private static final String ACTION_SHUT_DOWN = "com.JaltaVik.cloudradioPro.alarm.SHUT_DOWN";

    private static final int PI_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    /** Exact when the app may set exact alarms, otherwise as close as the system allows. */
    private static void setAt(Context context, long at, PendingIntent pi) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms())
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
        else
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
    }

    private static void cancel(Context context, PendingIntent pi) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
        pi.cancel();
    }

    /**
     * The next hour:minute from now (today when still ahead); with repeat days ("0" Sunday to "6"
     * Saturday, comma separated) the first such day from then on.
     */
    static Calendar nextTime(int hour, int minute, String repeatDays) {
        Calendar at = todayAt(hour, minute);
        int add = at.after(Calendar.getInstance()) ? 0 : 1;
        if (isRepeating(repeatDays)) {
            int today = LoadTheNDay();
            while (add < 7 && !repeatDays.contains("" + (today + add) % 7)) add++;
        }
        at.add(Calendar.DATE, add);
        return at;
    }

    private static Calendar todayAt(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    private static boolean isRepeating(String days) {
        return days != null && days.matches(".*[0-6].*");
    }

    private static PendingIntent wakeUpIntent(Context context, int id) {
        Intent intent = new Intent().setClassName(context, WAKE_UP_RECEIVER).putExtra("schedule_id", id);
        return PendingIntent.getBroadcast(context, id, intent, PI_FLAGS);
    }

    private static void setWakeUp(Context context, long at, int scheduleId) {
        setAt(context, at, wakeUpIntent(context, scheduleId));
    }

    /** Wakes the phone for the schedule at the next hour:minute (MyWakeUpReceiver, extra schedule_id). */
    public static void SetAlarm(Context context, int hour, int minute, long scheduleId) {
        setWakeUp(context, nextTime(hour, minute, "").getTimeInMillis(), (int) scheduleId);
    }

    public static void CancelAlarm(Context context, int scheduleId) {
        cancel(context, wakeUpIntent(context, scheduleId));
    }

    private static PendingIntent midNightIntent(Context context, int id) {
        return PendingIntent.getBroadcast(context, id, new Intent().setClassName(context, MIDNIGHT_RECEIVER), PI_FLAGS);
    }

    /** At the coming midnight MidNightAlarmReceiver plans the day's schedules (and sets this again). */
    public static void SetMidNightAlarm(Context context) {
        setAt(context, nextTime(0, 0, "").getTimeInMillis(), midNightIntent(context, 0));
    }

    public static void CancelMidNightAlarm(Context context, int id) {
        cancel(context, midNightIntent(context, id));
    }

    private static PendingIntent alarmClockIntent(Context context, int id) {
        Intent intent = new Intent().setClassName(context, ALARM_CLOCK_SERVICE).putExtra("alarmId", id);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, id, intent, PI_FLAGS)
                : PendingIntent.getService(context, id, intent, PI_FLAGS);
    }

    private static long timeOf(int year, int month, int day, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(year, month, day, hour, minute, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }

    /** Starts AlarmClockService (extra alarmId = id) at the date (month 0-based) and time. */
    public static void SetAlarmForAlarm(Context context, int year, int month, int day, int hour, int minute, long id) {
        setAt(context, timeOf(year, month, day, hour, minute), alarmClockIntent(context, (int) id));
    }

    public static void CancelAlarmForAlarm(Context context, int id) {
        cancel(context, alarmClockIntent(context, id));
    }

    /** The running alarm service is told to stop ("stop" = "2"); it is in the foreground then. */
    private static PendingIntent shutDownIntent(Context context, int id) {
        Intent intent = new Intent(ACTION_SHUT_DOWN).setClassName(context, ALARM_CLOCK_SERVICE).putExtra("stop", "2");
        return PendingIntent.getService(context, id, intent, PI_FLAGS);
    }

    public static void SetAlarmToShutDown(Context context, int year, int month, int day, int hour, int minute, int id) {
        setAt(context, timeOf(year, month, day, hour, minute), shutDownIntent(context, id));
    }

    public static void CancelShutDownAlarm(Context context, int id) {
        cancel(context, shutDownIntent(context, id));
    }

    // ===================== Time, text, files and settings =====================

    private static String timePart(String dateTime) {
        return dateTime.substring(dateTime.lastIndexOf(' ') + 1);
    }

    private static int datePart(String dateTime, int index) {
        return Integer.parseInt(dateTime.trim().split(" ")[0].split("-")[index]);
    }

    /** Year of a "yyyy-MM-dd HH:mm" time. */
    public static int GetYear(String dateTime) {
        return datePart(dateTime, 0);
    }

    /** Month (1-12) of a "yyyy-MM-dd HH:mm" time. */
    public static int GetMonth(String dateTime) {
        return datePart(dateTime, 1);
    }

    public static int GetDay(String dateTime) {
        return datePart(dateTime, 2);
    }

    /** Hours of a "yyyy-MM-dd HH:mm" or "HH:mm" time. */
    public static int GetHours(String time) {
        return Integer.parseInt(timePart(time.trim()).split(":")[0]);
    }

    public static int GetMinutes(String time) {
        return Integer.parseInt(timePart(time.trim()).split(":")[1]);
    }

    public static String AddZero(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    /** Today's week day as the repeat days count it: 0 Sunday to 6 Saturday. */
    public static int LoadTheNDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Tells the user how long until the alarm rings (when show is true). */
    public static void getDateDiff(final Context context, int days, int hours, int minutes, boolean show) {
        if (!show) return;
        final String text = context.getString(R.string.alarm_set_in,
                context.getResources().getQuantityString(R.plurals.alarm_days, days, days),
                context.getResources().getQuantityString(R.plurals.alarm_hours, hours, hours),
                context.getResources().getQuantityString(R.plurals.alarm_minutes, minutes, minutes));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The user's id from the last sign-in, -1 when nobody is signed in. */
    public static long GetSavedUserId(Context context) {
        return context.getSharedPreferences("ResultLogin", Context.MODE_PRIVATE).getLong("user_id", -1);
    }

    /** The recording name mode of the settings ("2" by default). */
    public static String GetRecMode(Context context) {
        return context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Record_setting", "2");
    }

    /** The country chosen for the daily trending list, "" when none. */
    public static String getSavedCountryTrending(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("trending_country", "");
    }

    /** The id of the periodic new-station check job (Evernote JobManager), 0 when none is set. */
    public static int getJobId(Context context) {
        return context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("JobId", 0);
    }

    public static void saveJobId(Context context, int jobId) {
        context.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putInt("JobId", jobId).apply();
    }

    // ----- cloud sync state (favourites, bookmarks, my stations) -----

    private static SharedPreferences syncPrefs(Context context) {
        return context.getSharedPreferences("Sync_Setting", Context.MODE_PRIVATE);
    }

    /** Whether auto sync is switched on in the settings. */
    public static boolean getSyncPermission(Context context) {
        return context.getSharedPreferences("Setting_auto_play_stops", Context.MODE_PRIVATE)
                .getString("IsAutoSync", "0").equals("1");
    }

    /** Auto sync is on and a user is signed in. */
    public static boolean getAllSyncPermissions(Context context) {
        return getSyncPermission(context) && GetSavedUserId(context) != -1;
    }

    public static void setFavChanged(Context context, int changed) {
        syncPrefs(context).edit().putInt("fav_changed", changed).apply();
    }

    public static int getFavChanged(Context context) {
        return syncPrefs(context).getInt("fav_changed", 0);
    }

    public static void setFavBookmarkChanged(Context context, int changed) {
        syncPrefs(context).edit().putInt("bookmark_changed", changed).apply();
    }

    public static void setFavCustomRadioChanged(Context context, int changed) {
        syncPrefs(context).edit().putInt("custom_radio_changed", changed).apply();
    }

    public static int getCustomRadioChanged(Context context) {
        return syncPrefs(context).getInt("custom_radio_changed", 0);
    }

    // The time of the last change of each list: set to now on a local change, and to the
    // server's time after a download (the list then is the server's).

    public static void setLastUpdate(Context context) {
        setLastUpdateFromServer(context, System.currentTimeMillis());
    }

    public static void setLastUpdateFromServer(Context context, long time) {
        syncPrefs(context).edit().putLong("last_update", time).apply();
    }

    public static long getLastUpdate(Context context) {
        return syncPrefs(context).getLong("last_update", 0);
    }

    public static void setLastUpdateFromServerBookmark(Context context, long time) {
        syncPrefs(context).edit().putLong("last_update_bookmark", time).apply();
    }

    public static long getLastUpdateBookmark(Context context) {
        return syncPrefs(context).getLong("last_update_bookmark", 0);
    }

    public static void setLastUpdateCustomRadio(Context context) {
        setLastUpdateFromServerCustomRadio(context, System.currentTimeMillis());
    }

    public static void setLastUpdateFromServerCustomRadio(Context context, long time) {
        syncPrefs(context).edit().putLong("last_update_custom_radio", time).apply();
    }

    public static long getLastUpdateCustomRadio(Context context) {
        return syncPrefs(context).getLong("last_update_custom_radio", 0);
    }

    /** Whether the device can list its storage volumes (API 19). */
    public static boolean checkAndroidVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** The bold typeface of the lyrics and the player title. */
    public static Typeface GetFont(Context context) {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    /**
     * The user's text size for list rows. No screen of the program stores one (the theme screen's
     * three font-size views have no handler), so the rows keep the size their layout gives.
     */
    public static void FontSize(Context context, TextView textView) {
    }

    /** An id for this device that stays the same across installs, built from its build fields. */
    public static String getUniquePsuedoID() {
        String device = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(device.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    /** Deletes the app's cache files. */
    public static void trimCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) deleteContents(f);
            f.delete();
        }
    }

    /** PNG bytes of the picture (for the ID3 cover), null for none. */
    public static byte[] Bitmap2Array(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Lyrics HTML as text: line breaks become new lines, other tags go. */
    public static String br2nl(String html) {
        if (html == null) return "";
        return html.replaceAll("(?i)<br\\s*/?>\\s*", "\n").replaceAll("<[^>]*>", "").trim();
    }

    /** The track without bracketed additions such as "(Radio Edit)" or "[Live]", for cover searches. */
    public static String RemoveSomeText(String track) {
        return track.replaceAll("\\([^)]*\\)|\\[[^]]*]", " ").replaceAll("\\s+", " ").trim();
    }

    /** A stream title tidied for display and search: underscores and repeated spaces go. */
    public static String CleanUpTrack(String track) {
        return track.replace('_', ' ').replaceAll("\\s+", " ").trim();
    }

    /** True when an image address's extension holds more than letters and digits (e.g. ".jpg?x=1"). */
    public static boolean CheckSpecialChar(String extension) {
        return !extension.matches("\\.?[A-Za-z0-9]*");
    }

    /** The text as a search query of a web address. */
    public static String Cleanup(String text) {
        try {
            return URLEncoder.encode(text.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text.trim();
        }
    }

    private static int artistDash(String track) throws IOException {
        int dash = track == null ? -1 : track.indexOf(" - ");
        if (dash < 0) throw new IOException("No \"artist - title\" in: " + track);
        return dash;
    }

    /** The artist of an "Artist - Title" track. */
    public static String getArtist(String track) throws IOException {
        return track.substring(0, artistDash(track)).trim();
    }

    /** The title of an "Artist - Title" track. */
    public static String getTitle(String track) throws IOException {
        return track.substring(artistDash(track) + 3).trim();
    }

    /** The artist for an ID3 tag: "" when the track names none. */
    public static String getArtistForTagging(String track) {
        try {
            return getArtist(track);
        } catch (IOException e) {
            return "";
        }
    }

    /** The title for an ID3 tag: the whole track when it names no artist. */
    public static String getTitleForTagging(String track) {
        try {
            return getTitle(track);
        } catch (IOException e) {
            return track == null ? "" : track.trim();
        }
    }

    // ===================== Catalog server: addresses =====================
    // Every catalog address is the base address and a path; PORT is the base address's port, which
    // the reachability check (IsServerAlive) connects to.
    public static final String BASE_URL = "http://radio-catalog.example:8080/";
    public static final int PORT = 8080;
    public static final String StationsURL = BASE_URL + "stations";
    public static final String StationsURL2 = BASE_URL + "stations/country";
    public static final String StationsURL_byGenre = BASE_URL + "stations/genre";
    public static final String StationsURL_byGenre2 = BASE_URL + "stations/genre";
    public static final String StationURLByRegion2 = BASE_URL + "stations/region";
    public static final String StationURLByCity2 = BASE_URL + "stations/city";
    public static final String StationsURL_Network = BASE_URL + "stations/network";
    public static final String StationsURL_best_Network = BASE_URL + "stations/network_best";
    public static final String StationByLang = BASE_URL + "stations/language";
    public static final String StationOfTheDay = BASE_URL + "stations/of_the_day";
    public static final String StationsSearchCountryCode = BASE_URL + "stations/local";
    public static final String LastStationGrabber = BASE_URL + "stations/latest";
    public static final String last_station_checker = BASE_URL + "stations/last_check";
    public static final String StationsSearch = BASE_URL + "stations/search";
    public static final String StationsSearch2 = BASE_URL + "stations/search2";
    public static final String StationsSearch3 = BASE_URL + "stations/search3";
    public static final String SearchStationAuto = BASE_URL + "stations/search_auto";
    public static final String trendingURL = BASE_URL + "trending";
    public static final String trendingTopURL = BASE_URL + "trending/top";
    public static final String CountriesURL = BASE_URL + "countries";
    public static final String CountriesURL2 = BASE_URL + "countries";
    public static final String RegionsURL = BASE_URL + "regions";
    public static final String RegionsURL2 = BASE_URL + "regions";
    public static final String CitiesURL = BASE_URL + "cities";
    public static final String AllGenre = BASE_URL + "genres";
    public static final String AllLangs = BASE_URL + "languages";
    public static final String AllNetworks = BASE_URL + "networks";
    public static final String CountryInfo = BASE_URL + "geoip";
    public static final String updatorCheckerUrl = BASE_URL + "version";
    public static final String StationsFavouriteUrl = BASE_URL + "sync/favourites/download";
    public static final String UpGradeFavStationUrl = BASE_URL + "sync/favourites/upgrade";
    public static final String sync_stationURLAuto = BASE_URL + "sync/favourites/download";
    public static final String StationsSynchroUrl = BASE_URL + "sync/favourites/upload";
    public static final String StationsSynchroUrlCustomStation = BASE_URL + "sync/custom/upload";
    public static final String StationsSynchroUrlCustomStationDownload = BASE_URL + "sync/custom/download";
    public static final String StationsSynchroBookMarkUrl = BASE_URL + "sync/bookmarks/upload";
    public static final String BookmarksUrl = BASE_URL + "sync/bookmarks/download";
    public static final String sync_stationURL = BASE_URL + "sync2/favourites";
    public static final String sync_BookmarkURL = BASE_URL + "sync2/bookmarks";
    public static final String sync_CustomRadioURL = BASE_URL + "sync2/custom";
    public static final String token_registerURL = BASE_URL + "token";
    public static final String StationsLyric = BASE_URL + "lyric";
    public static final String GetRadarUrl = BASE_URL + "radar";
    public static final String GetReportUrl = BASE_URL + "report";
    public static final String GetCustomRadio = BASE_URL + "suggest";
    public static final String LoginUrl = BASE_URL + "login";
    public static final String DeleteAccountUrl = BASE_URL + "account/delete";
    public static final String AcivationUrl = BASE_URL + "account/activate";
    public static final String SignUpUrl = BASE_URL + "account/register";
    static final String ItunesSearchUrl = BASE_URL + "artwork/itunes";
    static final String LastFmUrl = BASE_URL + "artwork/lastfm";
    static final String ImageSearchUrl = BASE_URL + "artwork/images";
    /** Languages the catalog names its countries, regions and cities in. */
    static final String[] CATALOG_LANGUAGES = {"en", "fr", "de", "es"};
    private static final int TIMEOUT_MS = 10000;

    /**
     * How many times a caller gave up on the server. There is one catalog server, so a switch
     * sends the next call to the same base address again.
     */
    public static int ServiceUrlSwitcher = 0;

    public static void ServerSwitcher(Context context) {
        ServiceUrlSwitcher++;
        Log.i("ServerSwitcher", "failed calls: " + ServiceUrlSwitcher + ", server " + BASE_URL);
    }

    // ===================== Catalog server: calls =====================

    /**
     * Posts one named field (none when name is empty) and the page; null for an answer other than
     * 200 or not JSON. Throws when the server cannot be reached.
     */
    public static JSONObject getJson(String url, String name, String value, int page) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (name != null && !name.isEmpty()) form.put(name, value == null ? "" : value);
        form.put("page", String.valueOf(page));
        return toJson(post(url, form));
    }

    /** Posts the JSON as the text of one form field; null on any failure. */
    public static JSONObject SendJsonObject(String url, String field, JSONObject json) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put(field, json.toString());
        try {
            return toJson(post(url, form));
        } catch (IOException e) {
            return null;
        }
    }

    public static JSONObject getJsonCountry(String url) {
        return toJson(get(url));
    }

    public static JSONObject getJsonItunes(String track) {
        return toJson(get(ItunesSearchUrl + "?media=music&limit=1&term=" + encode(track)));
    }

    public static JSONObject getJsonFromLastFM(String track) {
        String artist = track, title = "";
        int dash = track.indexOf(" - ");
        if (dash > 0) {
            artist = track.substring(0, dash);
            title = track.substring(dash + 3);
        }
        return toJson(get(LastFmUrl + "?method=track.getInfo&format=json&artist=" + encode(artist)
                + "&track=" + encode(title)));
    }

    public static JSONObject getJsonGoogleImage(String track) {
        return toJson(get(ImageSearchUrl + "?v=1.0&q=" + encode(track)));
    }

    /** The HTTP status of a GET of the address (the body is not read); -1 when it fails. */
    public static int getResponseCode(String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            return connection.getResponseCode();
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public static boolean OnLineStatus(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            connection.disconnect();
        }
    }

    /** True when a TCP connection to the address's host on the port opens. */
    public static boolean IsServerAlive(String url, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(Uri.parse(url).getHost(), port), TIMEOUT_MS);
            return true;
        } catch (Exception e) {
            Log.e("IsServerAlive", url + " " + e);
            return false;
        }
    }

    /** The server's maintenance message, or "" when there is none or the server did not say. */
    public static String CheckMaintenance(String url) {
        try {
            JSONObject answer = getJson(url, "maintenance", "1", 0);
            return answer == null ? "" : answer.optString("maintenance", "");
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) return false;
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidURL(String url) {
        return URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /** The device language when the catalog names places in it, English otherwise. */
    public static String GetCurrentAvailableLanguage() {
        String language = Locale.getDefault().getLanguage();
        for (String available : CATALOG_LANGUAGES) {
            if (available.equals(language)) return available;
        }
        return "en";
    }

    public static String getCountryName(Context context, String iso) {
        return new Locale("", iso.toUpperCase(Locale.ROOT)).getDisplayCountry();
    }

    /** Whether the favourites screen looks for stations added to the catalog (on unless turned off). */
    public static boolean getNotifyAddRadio(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notify_add_radio", true);
    }

    // ===================== Playlists, lyrics and track text =====================

    /** The first stream address of a .pls (FileN=) or .m3u (a line that is not a comment); "-1" if none. */
    public static String GetHttpLinks(String playlist) {
        for (String line : playlist.split("\\r?\\n")) {
            line = line.trim();
            if (line.toLowerCase(Locale.ROOT).matches("file\\d+=.*")) {
                line = line.substring(line.indexOf('=') + 1).trim();
            }
            if (line.toLowerCase(Locale.ROOT).matches("(https?|mms|rtsp)://.*")) return line;
        }
        return "-1";
    }

    /** The first href of an ASX playlist's entries; "-1" if none. */
    public static String GetAsxLinks(String asx) {
        Matcher matcher = Pattern.compile("<ref\\s+href\\s*=\\s*\"([^\"]+)\"", Pattern.CASE_INSENSITIVE).matcher(asx);
        return matcher.find() ? matcher.group(1).trim() : "-1";
    }

    public static Document loadXMLFromString(String xml) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        return builder.parse(new InputSource(new StringReader(xml)));
    }

    /** The text of a lyrics document at the address, read with HttpURLConnection; "-1" on failure. */
    public static String LyricsFileParser(String url) {
        String text = get(url);
        return text == null ? "-1" : text;
    }

    /** The callers' second try at the same read. */
    public static String LyricsFileParser2(String url) {
        return LyricsFileParser(url);
    }

    /** True for an "Artist - Title" text, where both sides are present. */
    public static boolean CompleteTrackInfo(String track) {
        if (track == null) return false;
        int dash = track.indexOf(" - ");
        return dash > 0 && track.substring(0, dash).trim().length() > 0
                && track.substring(dash + 3).trim().length() > 0;
    }

    // ===================== Local tables sent to the server =====================

    /** The stations of a table ("station", "recent", "myradios"), one per stored listen link. */
    public static ArrayList<Station> loadStations(Context context, String table) {
        ArrayList<Station> stations = new ArrayList<>();
        SQLiteDatabase db = new StationSqlHelper(context).getReadableDatabase();
        try (Cursor c = db.query(table, null, null, null, null, null, "inserted_at DESC")) {
            while (c.moveToNext()) {
                stations.add(new Station(c.getInt(c.getColumnIndexOrThrow("id")), str(c, "station_code"), str(c, "name"),
                        str(c, "slogan"), str(c, "frequency"), str(c, "band"), str(c, "url"), str(c, "twitter_id"),
                        str(c, "logo"), str(c, "location"), str(c, "countryCode"), str(c, "description"),
                        str(c, "email"), str(c, "phone"), str(c, "mailing_address"), str(c, "language"),
                        str(c, "language_id"), str(c, "genre_id"), str(c, "genre_name"), str(c, "region_id"),
                        str(c, "region_name"), str(c, "tz"), str(c, "tz_offset"), str(c, "content_classification"),
                        c.getInt(c.getColumnIndexOrThrow("link_id")), str(c, "listen_url"), str(c, "bitrate"),
                        str(c, "media_type"), str(c, "is_direct"), null));
            }
        } catch (Exception e) {
            Log.e("loadStations", table + " " + e);
        } finally {
            db.close();
        }
        return stations;
    }

    /** The link ids of the favourite stations, as the sync sends them. */
    public static JSONArray GetDataStations_synchro(Context context) {
        JSONArray ids = new JSONArray();
        SQLiteDatabase db = new StationSqlHelper(context).getReadableDatabase();
        try (Cursor c = db.query("station", new String[]{"link_id"}, null, null, null, null, "inserted_at ASC")) {
            while (c.moveToNext()) ids.put(c.getInt(0));
        } finally {
            db.close();
        }
        return ids;
    }

    /** The bookmarked songs in the sync's shape. */
    public static JSONArray GetBookMarked_sync(Context context) {
        JSONArray songs = new JSONArray();
        SQLiteDatabase db = new StationSqlHelper(context).getReadableDatabase();
        try (Cursor c = db.query("bookmark", new String[]{"song_name", "server_name", "station_code", "artwork_link", "date"},
                null, null, null, null, "date ASC")) {
            while (c.moveToNext()) {
                JSONObject song = new JSONObject();
                try {
                    song.put("song_name", c.getString(0)).put("server_name", c.getString(1))
                            .put("station_code", c.getString(2)).put("artwork_link", c.getString(3))
                            .put("added_at", c.getLong(4));
                } catch (JSONException e) {
                    continue;
                }
                songs.put(song);
            }
        } finally {
            db.close();
        }
        return songs;
    }

    /** My stations in the sync's shape (the fields of CustomRadio). */
    public static JSONArray getCustomStationJson(Context context) {
        JSONArray radios = new JSONArray();
        SQLiteDatabase db = new StationSqlHelper(context).getReadableDatabase();
        try (Cursor c = db.query("myradios", null, null, null, null, null, "inserted_at ASC")) {
            while (c.moveToNext()) {
                JSONObject radio = new JSONObject();
                try {
                    radio.put("url", str(c, "listen_url")).put("name", str(c, "name"))
                            .put("location", str(c, "location")).put("region", str(c, "region_name"))
                            .put("city", "").put("mediatype", str(c, "media_type"))
                            .put("genre", str(c, "genre_name")).put("language", str(c, "language"))
                            .put("description", str(c, "description")).put("bitrate", str(c, "bitrate"))
                            .put("logourl", str(c, "logo")).put("website", str(c, "url"));
                } catch (JSONException e) {
                    continue;
                }
                radios.put(radio);
            }
        } finally {
            db.close();
        }
        return radios;
    }

    // ===================== HTTP plumbing =====================

    private static String str(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            return read(connection);
        } catch (Exception e) {
            Log.e("Database.get", url + " " + e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String post(String url, Map<String, String> form) throws IOException {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(encode(field.getKey())).append('=').append(encode(field.getValue()));
            }
            connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** The body of a 200 answer; null for any other status. */
    private static String read(HttpURLConnection connection) throws IOException {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        }
    }

    private static JSONObject toJson(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            Log.e("Database.toJson", e.toString());
            return null;
        }
    }
}
