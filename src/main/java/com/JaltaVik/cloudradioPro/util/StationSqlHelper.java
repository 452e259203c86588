/*
 * Defines the layout of the app's local SQLite database, Cloud_Radio, and creates it through the
 * SQLiteOpenHelper lifecycle. The framework calls onCreate when the database file does not exist
 * yet, and that runs fourteen table builders. It calls onUpgrade when the version stored in the
 * file is below DATABASE_VERSION, and that reruns seven of those builders. Each builder issues one
 * CREATE TABLE IF NOT EXISTS statement and catches its own exception, so one failed table does not
 * stop the ones after it. Depending on the builder, a failure is ignored, printed to the log, or
 * shown as a Toast through the context captured in the constructor.
 */
package com.JaltaVik.cloudradioPro.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

/**
 * Callers open the database with the inherited getWritableDatabase or getReadableDatabase; the
 * create and upgrade callbacks below run on that first open, not when the helper is constructed.
 */
public class StationSqlHelper extends SQLiteOpenHelper {
    /**
     * Saved inside the database file on creation; when a file holding a lower number is opened,
     * the framework calls onUpgrade with both numbers and then stores this value.
     */
    static final int DATABASE_VERSION = 7;
    /**
     * File name inside the app's databases directory; the constructor passes a null cursor
     * factory, so queries return default cursors.
     */
    static final String DATABASE_NAME = "Cloud_Radio";
    /**
     * Used only by the builders that report a failure as a Toast; the helper holds whatever
     * Context the caller passed for as long as the helper lives.
     */
    private Context context;

    public StationSqlHelper(Context c) {
        // Only records the name and version; SQLiteOpenHelper defers opening or creating the file
        // until the first database request.
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
        context = c;
    }


    /**
     * Runs every builder one after another; no statement declares a foreign key, so the order
     * creates no dependency, and each builder swallows its own failure so later tables are still
     * attempted.
     */
    private void CreateTables(SQLiteDatabase db) {
        Table_Alarm(db);
        Table_station(db);
        Table_History(db);
        Table_Songs(db);
        Table_recent(db);
        Current_station(db);
        Table_genre(db);
        Table_Records(db);
        Table_myRadios(db);
        Table_Schduele(db);
        Table_PlayList(db);
        Table_Search(db);
        Table_Gdrive(db);
        Table_LastSongs(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A brand-new file has no tables, so all fourteen are created here; because of IF NOT
        // EXISTS, running a builder again on an existing table changes nothing.
        CreateTables(db);
    }

    private void Table_Gdrive(SQLiteDatabase db) {
        try {
            // SQLite does not enforce the varchar lengths and gives these columns text affinity;
            // UNIQUE(path) makes a second row with the same path fail on a plain insert, while
            // several rows with a NULL path do not collide.
            String sql = "CREATE TABLE IF NOT EXISTS `gdrive` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL  " +
                    ", \t`path` varchar(250) DEFAULT NULL," +
                    "\t`name` varchar(250) DEFAULT NULL," +
                    "\t`type` varchar(30) DEFAULT NULL," +
                    "\t`parent_id` varchar(250) DEFAULT NULL," +
                    "\t`drive_id` varchar(250) DEFAULT NULL," +
                    "\t`status` varchar(30) DEFAULT NULL," +
                    "UNIQUE(path)" + ")";
            db.execSQL(sql);
            Log.i("onCreate", "Table_Gdrive");
        } catch (Exception error) {

        }
    }

    private void Table_Search(SQLiteDatabase db) {
        Log.i("onCreate", "Table_Search");
        try {
            // UNIQUE(word) makes inserting a word that is already stored a constraint conflict, so
            // it fails unless the insert names a conflict strategy such as ignore or replace.
            String sql = "CREATE TABLE IF NOT EXISTS `search` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL  " +
                    ", \t`word` varchar(250) DEFAULT NULL," +
                    "UNIQUE(word)" + ")";
            db.execSQL(sql);
            Log.i("onCreate", "Table_Search");
        } catch (Exception error) {
            // Unlike the builders that show a Toast, a failure here is only printed to the log.
            error.printStackTrace();
        }
    }

    private void Table_Alarm(SQLiteDatabase db) {
        try {
            // Every column, including times, volume and the one-character flags such as vibrate,
            // inc_sound and enabled, is stored as text with no default, so readers get strings
            // back; no uniqueness rule exists, so identical alarms can coexist.
            String sql = "CREATE TABLE IF NOT EXISTS `alarms` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL  " +
                    ", \t`name` varchar(250) DEFAULT NULL," +
                    "\t`Station_code` varchar(250) DEFAULT NULL," +
                    "`Link_id` varchar(50) DEFAULT NULL," +
                    "`listen_url` varchar(500) DEFAULT NULL," +
                    "`media_type` varchar(10) DEFAULT NULL," +
                    "`is_direct` varchar(1) DEFAULT NULL," +
                    "`logo_url` varchar(250) DEFAULT NULL," +
                    "`Start_time` varchar(50) DEFAULT NULL," +
                    "`Play_time` varchar(50) DEFAULT NULL," +
                    "`Repeat_alarm` varchar(50) DEFAULT NULL," +
                    "`alarm_volume` varchar(3) DEFAULT NULL ," +
                    "`vibrate` varchar(1) DEFAULT NULL ," +
                    "`inc_sound` varchar(1) DEFAULT NULL ," +
                    "`enabled` varchar(1) DEFAULT NULL ," +
                    "`alarmTimestamp` varchar(50) DEFAULT NULL " +
                    ")";
            db.execSQL(sql);
            Log.i("onCreate", "Table_Alarm");
        } catch (Exception error) {

        }
    }

    private void Table_Schduele(SQLiteDatabase db) {
        try {
            // Uses the same text-only style as alarms, with Start_time, End_time and duration kept
            // as separate strings; the table does not check that duration matches the two times.
            String sql = "CREATE TABLE IF NOT EXISTS `schedules` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL  " +
                    ", \t`Station_name` varchar(250) DEFAULT NULL," +
                    "\t`station_code` varchar(50) DEFAULT NULL, " +
                    "`Link_id` varchar(50) DEFAULT NULL," +
                    "`listen_url` varchar(250) DEFAULT NULL," +
                    "`is_direct` varchar(1) DEFAULT NULL," +
                    "`logo_url` varchar(250) DEFAULT NULL," +
                    "`Start_time` varchar(50) DEFAULT NULL," +
                    "`End_time` varchar(50) DEFAULT NULL," +
                    "`duration` varchar(50) DEFAULT NULL," +
                    "`Repeat_record` varchar(50) DEFAULT NULL," +
                    "`active` varchar(1) DEFAULT NULL ," +
                    "`Record_name` varchar(50) DEFAULT NULL ," +
                    "`notify` varchar(1) DEFAULT NULL ," +
                    "`vibrate` varchar(1) DEFAULT NULL ," +
                    "`final_state` varchar(1) DEFAULT NULL," +
                    "`connectivity` varchar(1) DEFAULT NULL " +
                    ")";
            db.execSQL(sql);

            Log.i("onCreate", "Table_Schduele");
        } catch (Exception error) {

        }
    }

    private void Table_genre(SQLiteDatabase db) {
        try {
            // genre_id is a text primary key, so it is not an alias of the rowid and is never
            // generated: the caller supplies it, and inserting an existing id conflicts. The
            // explicit NOT NULL matters because SQLite otherwise accepts NULL in a non-integer
            // primary key.
            String sql = "CREATE TABLE IF NOT EXISTS `genres` (  " +
                    "`genre_id` varchar(50)   NOT NULL, " +
                    "`genre_name` varchar(200) DEFAULT NULL,  " +
                    "PRIMARY KEY (`genre_id`));";

            db.execSQL(sql);
            Log.i("onCreate", "Table_genre");
        } catch (Exception error) {

        }
    }

    private void Table_myRadios(SQLiteDatabase db) {
        try {
            // Shares the column list of station, recent and Current_station, but here id
            // autoincrements and link_id may be NULL, so a row can be added without a link id.
            // listen_url must be unique, and inserted_at has no default, so an insert that omits
            // it fails.
            String sql = "CREATE TABLE IF NOT EXISTS `myradios` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL  " +
                    ", \t`station_code` varchar(250) DEFAULT NULL, " +
                    "`name` varchar(250) DEFAULT NULL," +
                    "`slogan` varchar(250) DEFAULT NULL," +
                    "`frequency` varchar(250) DEFAULT NULL," +
                    "`band` varchar(250) DEFAULT NULL," +
                    "`url` varchar(250) DEFAULT NULL," +
                    "`twitter_id` varchar(250) DEFAULT NULL," +
                    "`logo` varchar(250) DEFAULT NULL," +
                    "`location` varchar(250) DEFAULT NULL," +
                    "`countryCode` varchar(250) DEFAULT NULL," +
                    "`description` varchar(500) DEFAULT NULL," +
                    "`email` varchar(250) DEFAULT NULL," +
                    "`phone` varchar(250) DEFAULT NULL," +
                    "`mailing_address` varchar(500) DEFAULT NULL," +
                    "`language` varchar(250) DEFAULT NULL," +
                    "`language_id` varchar(250) DEFAULT NULL," +
                    "`genre_id` varchar(250) DEFAULT NULL," +
                    "`genre_name` varchar(250) DEFAULT NULL," +
                    "`region_id` varchar(250) DEFAULT NULL," +
                    "`region_name` varchar(250) DEFAULT NULL," +
                    "`tz` varchar(250) DEFAULT NULL," +
                    "`tz_offset` varchar(250) DEFAULT NULL," +
                    "`content_classification` varchar(250) DEFAULT NULL," +
                    " `link_id` INTEGER DEFAULT NULL," +
                    "`listen_url` varchar(250) DEFAULT NULL," +
                    "`bitrate` varchar(50) DEFAULT NULL," +
                    "`media_type` varchar(50) DEFAULT NULL," +
                    "`is_direct` varchar(50) DEFAULT NULL," +
                    "`inserted_at` int(11) NOT NULL," +
                    "`StationLogo` BLOB," +
                    "UNIQUE(listen_url))";

            db.execSQL(sql);
            Log.i("onCreate", "Table_myRadios Successfully");
        } catch (Exception error) {

            // The failure is shown as a short Toast carrying the exception message; nothing
            // retries the statement.
            Toast.makeText(context, "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void Table_recent(SQLiteDatabase db) {
        try {
            // With the composite key (id, link_id), id is not the rowid alias, so SQLite does not
            // assign it and both values must be given on insert. A pair that already exists, or a
            // listen_url already present, makes a plain insert conflict.
            String sql = "CREATE TABLE IF NOT EXISTS `recent` (  `id` INTEGER NOT NULL  " +
                    ", \t`station_code` varchar(250) NOT NULL, " +
                    "`name` varchar(250) DEFAULT NULL," +
                    "`slogan` varchar(250) DEFAULT NULL," +
                    "`frequency` varchar(250) DEFAULT NULL," +
                    "`band` varchar(250) DEFAULT NULL," +
                    "`url` varchar(250) DEFAULT NULL," +
                    "`twitter_id` varchar(250) DEFAULT NULL," +
                    "`logo` varchar(250) DEFAULT NULL," +
                    "`location` varchar(250) DEFAULT NULL," +
                    "`countryCode` varchar(250) DEFAULT NULL," +
                    "`description` varchar(500) DEFAULT NULL," +
                    "`email` varchar(250) DEFAULT NULL," +
                    "`phone` varchar(250) DEFAULT NULL," +
                    "`mailing_address` varchar(500) DEFAULT NULL," +
                    "`language` varchar(250) DEFAULT NULL," +
                    "`language_id` varchar(250) DEFAULT NULL," +
                    "`genre_id` varchar(250) DEFAULT NULL," +
                    "`genre_name` varchar(250) DEFAULT NULL," +
                    "`region_id` varchar(250) DEFAULT NULL," +
                    "`region_name` varchar(250) DEFAULT NULL," +
                    "`tz` varchar(250) DEFAULT NULL," +
                    "`tz_offset` varchar(250) DEFAULT NULL," +
                    "`content_classification` varchar(250) DEFAULT NULL," +
                    " `link_id` INTEGER NOT NULL ," +
                    "`listen_url` varchar(250) DEFAULT NULL," +
                    "`bitrate` varchar(50) DEFAULT NULL," +
                    "`media_type` varchar(50) DEFAULT NULL," +
                    "`is_direct` varchar(50) DEFAULT NULL," +
                    "`inserted_at` int(11) NOT NULL," +
                    "`StationLogo` BLOB," +
                    "UNIQUE(listen_url)," +
                    "PRIMARY KEY (id, link_id))";

            db.execSQL(sql);
            Log.i("onCreate", "Table_recent Successfully");
        } catch (Exception error) {

            Toast.makeText(context, "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void Table_station(SQLiteDatabase db) {
        try {
            // Has exactly the same columns and keys as recent and Current_station; only the table
            // name differs, so a row from one can be copied into another column for column.
            String sql = "CREATE TABLE IF NOT EXISTS `station` (  `id` INTEGER NOT NULL  " +
                    ", \t`station_code` varchar(250) NOT NULL, " +
                    "`name` varchar(250) DEFAULT NULL," +
                    "`slogan` varchar(250) DEFAULT NULL," +
                    "`frequency` varchar(250) DEFAULT NULL," +
                    "`band` varchar(250) DEFAULT NULL," +
                    "`url` varchar(250) DEFAULT NULL," +
                    "`twitter_id` varchar(250) DEFAULT NULL," +
                    "`logo` varchar(250) DEFAULT NULL," +
                    "`location` varchar(250) DEFAULT NULL," +
                    "`countryCode` varchar(250) DEFAULT NULL," +
                    "`description` varchar(500) DEFAULT NULL," +
                    "`email` varchar(250) DEFAULT NULL," +
                    "`phone` varchar(250) DEFAULT NULL," +
                    "`mailing_address` varchar(500) DEFAULT NULL," +
                    "`language` varchar(250) DEFAULT NULL," +
                    "`language_id` varchar(250) DEFAULT NULL," +
                    "`genre_id` varchar(250) DEFAULT NULL," +
                    "`genre_name` varchar(250) DEFAULT NULL," +
                    "`region_id` varchar(250) DEFAULT NULL," +
                    "`region_name` varchar(250) DEFAULT NULL," +
                    "`tz` varchar(250) DEFAULT NULL," +
                    "`tz_offset` varchar(250) DEFAULT NULL," +
                    "`content_classification` varchar(250) DEFAULT NULL," +
                    " `link_id`  INTEGER NOT NULL ," +
                    "`listen_url` varchar(250) DEFAULT NULL," +
                    "`bitrate` varchar(50) DEFAULT NULL," +
                    "`media_type` varchar(50) DEFAULT NULL," +
                    "`is_direct` varchar(50) DEFAULT NULL," +
                    "`inserted_at` int(11) NOT NULL," +
                    "`StationLogo` BLOB," +
                    "UNIQUE(listen_url)," +
                    "PRIMARY KEY (id, link_id))";

            db.execSQL(sql);
            Log.i("onCreate", "Table_station Successfully");
        } catch (Exception error) {

            Toast.makeText(context, "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void Current_station(SQLiteDatabase db) {
        try {
            // Same layout as station; the table does not limit itself to one row, so keeping a
            // single current station depends on the code that writes it.
            String sql = "CREATE TABLE IF NOT EXISTS `Current_station` (  `id` INTEGER NOT NULL  " +
                    ", \t`station_code` varchar(250) NOT NULL, " +
                    "`name` varchar(250) DEFAULT NULL," +
                    "`slogan` varchar(250) DEFAULT NULL," +
                    "`frequency` varchar(250) DEFAULT NULL," +
                    "`band` varchar(250) DEFAULT NULL," +
                    "`url` varchar(250) DEFAULT NULL," +
                    "`twitter_id` varchar(250) DEFAULT NULL," +
                    "`logo` varchar(250) DEFAULT NULL," +
                    "`location` varchar(250) DEFAULT NULL," +
                    "`countryCode` varchar(250) DEFAULT NULL," +
                    "`description` varchar(500) DEFAULT NULL," +
                    "`email` varchar(250) DEFAULT NULL," +
                    "`phone` varchar(250) DEFAULT NULL," +
                    "`mailing_address` varchar(500) DEFAULT NULL," +
                    "`language` varchar(250) DEFAULT NULL," +
                    "`language_id` varchar(250) DEFAULT NULL," +
                    "`genre_id` varchar(250) DEFAULT NULL," +
                    "`genre_name` varchar(250) DEFAULT NULL," +
                    "`region_id` varchar(250) DEFAULT NULL," +
                    "`region_name` varchar(250) DEFAULT NULL," +
                    "`tz` varchar(250) DEFAULT NULL," +
                    "`tz_offset` varchar(250) DEFAULT NULL," +
                    "`content_classification` varchar(250) DEFAULT NULL," +
                    " `link_id` INTEGER NOT NULL ," +
                    "`listen_url` varchar(250) DEFAULT NULL," +
                    "`bitrate` varchar(50) DEFAULT NULL," +
                    "`media_type` varchar(50) DEFAULT NULL," +
                    "`is_direct` varchar(50) DEFAULT NULL," +
                    "`inserted_at` int(11) NOT NULL," +
                    "`StationLogo` BLOB," +
                    "UNIQUE(listen_url)," +
                    "PRIMARY KEY (id, link_id))";

            db.execSQL(sql);
            Log.i("onCreate", "Table_station Successfully");
        } catch (Exception error) {

            Toast.makeText(context, "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private void Table_LastSongs(SQLiteDatabase db) {
        try {
            // Like history, bookmark and record, this table makes song_name unique, so the same
            // title cannot be stored twice in it even from two stations. id is assigned
            // automatically, date is a required integer, and artwork_link is the only optional
            // column.
            String sql = "CREATE TABLE IF NOT EXISTS `lastsongs` (  `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    " `song_name` varchar(255) NOT NULL, " +
                    " `server_name` varchar(100)  NOT NULL, " +
                    " `station_code` varchar(50)  NOT NULL, " +
                    " `artwork_link` varchar(250) , " +
                    " `date` int(11) NOT NULL," +
                    "UNIQUE(song_name)" +
                    ")";
            db.execSQL(sql);
            Log.i("onCreate", "Table_History Successfully");
        } catch (Exception error) {

            Toast.makeText(context, "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private void Table_History(SQLiteDatabase db) {
        try {
            // Same as lastsongs without artwork_link; server_name, station_code and date are all
            // required, so an insert missing any of them fails.
            String sql = "CREATE TABLE IF NOT EXISTS `history` (  `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    " `song_name` varchar(255) NOT NULL, " +
                    " `server_name` varchar(100)  NOT NULL, " +
                    " `station_code` varchar(50)  NOT NULL, " +
                    " `date` int(11) NOT NULL," +
                    "UNIQUE(song_name)" +
                    ")";
            db.execSQL(sql);
            Log.i("onCreate", "Table_History Successfully");
        } catch (Exception error) {

            Toast.makeText(context, "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void Table_Songs(SQLiteDatabase db) {
        try {
            // Keeps both an artwork link and the raw image bytes as a BLOB; either may be left
            // NULL, while name, server, station and date are required.
            String sql = "CREATE TABLE IF NOT EXISTS `bookmark` (  `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    " `song_name` varchar(255) NOT NULL, " +
                    " `server_name` varchar(100)  NOT NULL, " +
                    " `station_code` varchar(50)  NOT NULL, " +
                    " `artwork_link` varchar(250) , " +
                    " `artwork` BLOB    , " +
                    " `date` int(11) NOT NULL," +
                    "UNIQUE(song_name)" +
                    ")";
            db.execSQL(sql);
            Log.i("onCreate", "Table_Songs Successfully");
        } catch (Exception error) {

            Toast.makeText(context, "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void Table_Records(SQLiteDatabase db) {
        try {
            // Holds only a name, optional artwork bytes and a required date; a second row with the
            // same song_name conflicts.
            String sql = "CREATE TABLE IF NOT EXISTS `record` (  `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    " `song_name` varchar(255) NOT NULL, " +
                    " `artwork` BLOB    , " +
                    " `date` int(11) NOT NULL," +
                    "UNIQUE(song_name)" +
                    ")";
            db.execSQL(sql);
            Log.i("onCreate", "Table_Records Successfully");
        } catch (Exception error) {

            Toast.makeText(context, "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void Table_PlayList(SQLiteDatabase db) {
        try {
            // path is the uniqueness key, so the same file cannot appear twice even under two song
            // names. position may be NULL, and in an ascending sort SQLite places such rows before
            // numbered ones.
            String sql = "CREATE TABLE IF NOT EXISTS `playlist` (  `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    " `song_name` varchar(255) NOT NULL, " +
                    " `path`  varchar(255)    NOT NULL, " +
                    " `inserted_at` int(11) NOT NULL," +
                    " `position` int(11) , " +
                    "UNIQUE(path)" +
                    ")";
            db.execSQL(sql);
            Log.i("onCreate", "Table_PlayList Successfully");
        } catch (Exception error) {

            Toast.makeText(context, "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only seven builders rerun here. Because each uses IF NOT EXISTS, a table that already
        // exists keeps its old columns and nothing is dropped, while a table missing from the
        // older file gets created. station, recent, Current_station, history, bookmark, record and
        // genres are not touched on upgrade.
        Log.i("onUpgrade", "onUpgradeCALLED");
        // Create tables again
        Table_myRadios(db);
        Table_Schduele(db);
        Table_PlayList(db);
        Table_Search(db);
        Table_Alarm(db);
        Table_Gdrive(db);
        Table_LastSongs(db);
    }
}
