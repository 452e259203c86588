/*
 * Defines and creates the app's local SQLite schema through Android's SQLiteOpenHelper, under the
 * database name and version held in the constants below. On a fresh install the framework calls
 * onCreate, which runs ten table builders one after another. When the version is raised, it calls
 * onUpgrade instead, which reruns only three of them. Every builder issues one CREATE TABLE IF NOT
 * EXISTS statement inside its own try block, so a failing table is reported, or in two builders
 * silently skipped, and the remaining tables are still attempted. No rows are read or written
 * here; other code reaches the tables through this helper.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

/**
 * The schema methods do not run when an instance is constructed; the framework calls them the
 * first time the database is opened through getReadableDatabase or getWritableDatabase.
 */
public class StationSqlHelper extends SQLiteOpenHelper {
	
	static final String DATABASE_NAME = "Cloud_Radio";
	/**
	 * SQLiteOpenHelper compares this value with the version stored in the file. A missing file
	 * triggers onCreate, and a stored version below 4 triggers onUpgrade, so raising this number
	 * is how new tables reach existing installs.
	 */
	static final int DATABASE_VERSION = 4;
	static final String DATABASE_TABLE = "favourites";
    /**
     * Kept so the table builders can show error Toasts, which need a Context.
     */
    private Context context;
	public StationSqlHelper(Context context) 
	{
		// Passing null as the cursor factory makes the framework use its default cursors.
		super(context, DATABASE_NAME , null, DATABASE_VERSION );
		this.context=context;
	}
	/**
	 * No table declares a foreign key or references another, so nothing depends on this order and
	 * any table could be created first.
	 */
	private void CreateTables(SQLiteDatabase db){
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
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	     // Runs only when the database file does not exist yet. After that, schema changes for
	     // existing installs have to go through onUpgrade.
	     CreateTables(db);
	}
	/**
	 * Builds the schedules table: an AUTOINCREMENT id, station and stream fields, start, end and
	 * duration stored as text, and single-character flag columns. Errors are caught and dropped
	 * with no Toast and no log, unlike most builders here.
	 */
	private void Table_Schduele(SQLiteDatabase db)
	{
		try{
		String Query = "CREATE TABLE IF NOT EXISTS `schedules` (  "
				+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL  , "
				+ "	`Station_name` varchar(250) DEFAULT NULL," 
				+ "	`station_code` varchar(50) DEFAULT NULL, "
				+ "`Link_id` varchar(50) DEFAULT NULL,"
				+ "`listen_url` varchar(250) DEFAULT NULL,"
				+ "`is_direct` varchar(1) DEFAULT NULL,"
				+ "`logo_url` varchar(250) DEFAULT NULL,"
				+ "`Start_time` varchar(50) DEFAULT NULL,"
				+ "`End_time` varchar(50) DEFAULT NULL,"
				+ "`duration` varchar(50) DEFAULT NULL,"
				+ "`Repeat_record` varchar(50) DEFAULT NULL,"
				+ "`active` varchar(1) DEFAULT NULL ,"
				+ "`Record_name` varchar(50) DEFAULT NULL ,"
				+ "`notify` varchar(1) DEFAULT NULL ,"
				+ "`vibrate` varchar(1) DEFAULT NULL ,"
				+ "`final_state` varchar(1) DEFAULT NULL,"
				+ "`connectivity` varchar(1) DEFAULT NULL )";
		
		// SQLite does not enforce varchar lengths, so a value longer than 50 or 250 characters is
		// still stored. The declared types only give these columns TEXT affinity.
		db.execSQL(Query);
		Log.i("onCreate","Table_Schduele");
		}catch(Exception ex)
		{
		}
	}
	/**
	 * genre_id is a text primary key, so inserting a second row with the same id fails unless the
	 * insert names a conflict policy. A failure while creating this table is swallowed silently.
	 */
	private void Table_genre(SQLiteDatabase db)
	{
		try{
		String Query = "CREATE TABLE IF NOT EXISTS `genres` (  "
				+ "`genre_id` varchar(50)   NOT NULL, "
				+ "`genre_name` varchar(200) DEFAULT NULL,  "
				+ "PRIMARY KEY (`genre_id`));";
		
		
		db.execSQL(Query);
		Log.i("onCreate","Table_genre");
		}catch(Exception ex)
		{
		}
	}
	
	/**
	 * Keeps one row per stream URL: UNIQUE(listen_url) rejects a second row with the same URL,
	 * while rows whose URL is NULL do not clash with each other under SQLite's UNIQUE rule.
	 * inserted_at is NOT NULL with no default, so every insert must supply it.
	 */
	private void Table_myRadios(SQLiteDatabase db)
	{
		try{
		String Query = "CREATE TABLE IF NOT EXISTS `myradios` (  "
				+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL  , "
				+ "	`station_code` varchar(250) DEFAULT NULL," 
				+ " `name` varchar(250) DEFAULT NULL,"
				+ "`slogan` varchar(250) DEFAULT NULL,"
				+ "`frequency` varchar(250) DEFAULT NULL,"
				+ "`band` varchar(250) DEFAULT NULL,"
				+ "`url` varchar(250) DEFAULT NULL,"
				+ "`twitter_id` varchar(250) DEFAULT NULL,"
				+ "`logo` varchar(250) DEFAULT NULL,"
				+ "`location` varchar(250) DEFAULT NULL,"
				+ "`countryCode` varchar(250) DEFAULT NULL,"
				+ "`description` varchar(500) DEFAULT NULL,"
				+ "`email` varchar(250) DEFAULT NULL,"
				+ "`phone` varchar(250) DEFAULT NULL,"	
				+ "`mailing_address` varchar(500) DEFAULT NULL,"
				+ "`language` varchar(250) DEFAULT NULL,"
				+ "`language_id` varchar(250) DEFAULT NULL,"
				+ "`genre_id` varchar(250) DEFAULT NULL,"
				+ "`genre_name` varchar(250) DEFAULT NULL,"
				+ "`region_id` varchar(250) DEFAULT NULL,"
				+ "`region_name` varchar(250) DEFAULT NULL,"
				+ "`tz` varchar(250) DEFAULT NULL,"
				+ "`tz_offset` varchar(250) DEFAULT NULL,"
				+ "`content_classification` varchar(250) DEFAULT NULL, "
				+ "`link_id` INTEGER DEFAULT NULL,"
				+ "`listen_url` varchar(250) DEFAULT NULL,"
				+ "`bitrate` varchar(50) DEFAULT NULL,"
				+ "`media_type` varchar(50) DEFAULT NULL,"
				+ "`is_direct` varchar(50) DEFAULT NULL,"
				+ "`inserted_at` int(11) NOT NULL," 
				+ "`StationLogo` BLOB,UNIQUE(listen_url))"; 
				
				
		
		// An execution error surfaces as a Toast carrying the SQLite message. The method then
		// returns normally, so the caller goes on to the next builder.
		db.execSQL(Query);
		Log.i("onCreate","Table_myRadios Successfully");
		}catch(Exception ex)
		{
			Toast.makeText(context, "Error"+ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Uses the same column set as station and Current_station. Rows are keyed by (id, link_id)
	 * rather than an autoincrement id, so one station id can own several rows, one per stream
	 * link. For example, station 7 with links 1 and 2 gives the rows (7,1) and (7,2).
	 */
	private void Table_recent(SQLiteDatabase db)
	{
		try{
		String Query = "CREATE TABLE IF NOT EXISTS `recent` (  "
				+ "`id` INTEGER NOT NULL  , "
				+ "	`station_code` varchar(250) NOT NULL," 
				+ " `name` varchar(250) DEFAULT NULL,"
				+ "`slogan` varchar(250) DEFAULT NULL,"
				+ "`frequency` varchar(250) DEFAULT NULL,"
				+ "`band` varchar(250) DEFAULT NULL,"
				+ "`url` varchar(250) DEFAULT NULL,"
				+ "`twitter_id` varchar(250) DEFAULT NULL,"
				+ "`logo` varchar(250) DEFAULT NULL,"
				+ "`location` varchar(250) DEFAULT NULL,"
				+ "`countryCode` varchar(250) DEFAULT NULL,"
				+ "`description` varchar(500) DEFAULT NULL,"
				+ "`email` varchar(250) DEFAULT NULL,"
				+ "`phone` varchar(250) DEFAULT NULL,"	
				+ "`mailing_address` varchar(500) DEFAULT NULL,"
				+ "`language` varchar(250) DEFAULT NULL,"
				+ "`language_id` varchar(250) DEFAULT NULL,"
				+ "`genre_id` varchar(250) DEFAULT NULL,"
				+ "`genre_name` varchar(250) DEFAULT NULL,"
				+ "`region_id` varchar(250) DEFAULT NULL,"
				+ "`region_name` varchar(250) DEFAULT NULL,"
				+ "`tz` varchar(250) DEFAULT NULL,"
				+ "`tz_offset` varchar(250) DEFAULT NULL,"
				+ "`content_classification` varchar(250) DEFAULT NULL, "
				+ "`link_id` INTEGER NOT NULL ,"
				+ "`listen_url` varchar(250) DEFAULT NULL,"
				+ "`bitrate` varchar(50) DEFAULT NULL,"
				+ "`media_type` varchar(50) DEFAULT NULL,"
				+ "`is_direct` varchar(50) DEFAULT NULL,"
				+ "`inserted_at` int(11) NOT NULL," 
				+ "`StationLogo` BLOB,UNIQUE(listen_url),PRIMARY KEY (id, link_id))"; 
				
				
		db.execSQL(Query);
		Log.i("onCreate","Table_recent Successfully");
		}catch(Exception ex)
		{
			Toast.makeText(context, "Error"+ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * station_code, link_id and inserted_at are NOT NULL, the pair (id, link_id) identifies a row,
	 * and listen_url must also be unique across the whole table.
	 */
	private void Table_station(SQLiteDatabase db)
	{
		try{
		String Query = "CREATE TABLE IF NOT EXISTS `station` (  "
				+ "`id` INTEGER NOT NULL  , "
				+ "	`station_code` varchar(250) NOT NULL," 
				+ " `name` varchar(250) DEFAULT NULL,"
				+ "`slogan` varchar(250) DEFAULT NULL,"
				+ "`frequency` varchar(250) DEFAULT NULL,"
				+ "`band` varchar(250) DEFAULT NULL,"
				+ "`url` varchar(250) DEFAULT NULL,"
				+ "`twitter_id` varchar(250) DEFAULT NULL,"
				+ "`logo` varchar(250) DEFAULT NULL,"
				+ "`location` varchar(250) DEFAULT NULL,"
				+ "`countryCode` varchar(250) DEFAULT NULL,"
				+ "`description` varchar(500) DEFAULT NULL,"
				+ "`email` varchar(250) DEFAULT NULL,"
				+ "`phone` varchar(250) DEFAULT NULL,"	
				+ "`mailing_address` varchar(500) DEFAULT NULL,"
				+ "`language` varchar(250) DEFAULT NULL,"
				+ "`language_id` varchar(250) DEFAULT NULL,"
				+ "`genre_id` varchar(250) DEFAULT NULL,"
				+ "`genre_name` varchar(250) DEFAULT NULL,"
				+ "`region_id` varchar(250) DEFAULT NULL,"
				+ "`region_name` varchar(250) DEFAULT NULL,"
				+ "`tz` varchar(250) DEFAULT NULL,"
				+ "`tz_offset` varchar(250) DEFAULT NULL,"
				+ "`content_classification` varchar(250) DEFAULT NULL, "
				+ "`link_id`  INTEGER NOT NULL ,"
				+ "`listen_url` varchar(250) DEFAULT NULL,"
				+ "`bitrate` varchar(50) DEFAULT NULL,"
				+ "`media_type` varchar(50) DEFAULT NULL,"
				+ "`is_direct` varchar(50) DEFAULT NULL,"
				+ "`inserted_at` int(11) NOT NULL," 
				+ "`StationLogo` BLOB,UNIQUE(listen_url),"
				+ "PRIMARY KEY (id, link_id))"; 
		
		
		db.execSQL(Query);
		Log.i("onCreate","Table_station Successfully");
		}catch(Exception ex)
		{
			Toast.makeText(context, "Error"+ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
/**
 * Same column layout and keys as station, kept as a separate table. On success its log line reuses
 * the station builder's message text, so logcat alone does not tell the two apart.
 */
private void Current_station(SQLiteDatabase db)
	{
		try{
		String Query = "CREATE TABLE IF NOT EXISTS `Current_station` (  "
				+ "`id` INTEGER NOT NULL  , "
				+ "	`station_code` varchar(250) NOT NULL," 
				+ " `name` varchar(250) DEFAULT NULL,"
				+ "`slogan` varchar(250) DEFAULT NULL,"
				+ "`frequency` varchar(250) DEFAULT NULL,"
				+ "`band` varchar(250) DEFAULT NULL,"
				+ "`url` varchar(250) DEFAULT NULL,"
				+ "`twitter_id` varchar(250) DEFAULT NULL,"
				+ "`logo` varchar(250) DEFAULT NULL,"
				+ "`location` varchar(250) DEFAULT NULL,"
				+ "`countryCode` varchar(250) DEFAULT NULL,"
				+ "`description` varchar(500) DEFAULT NULL,"
				+ "`email` varchar(250) DEFAULT NULL,"
				+ "`phone` varchar(250) DEFAULT NULL,"	
				+ "`mailing_address` varchar(500) DEFAULT NULL,"
				+ "`language` varchar(250) DEFAULT NULL,"
				+ "`language_id` varchar(250) DEFAULT NULL,"
				+ "`genre_id` varchar(250) DEFAULT NULL,"
				+ "`genre_name` varchar(250) DEFAULT NULL,"
				+ "`region_id` varchar(250) DEFAULT NULL,"
				+ "`region_name` varchar(250) DEFAULT NULL,"
				+ "`tz` varchar(250) DEFAULT NULL,"
				+ "`tz_offset` varchar(250) DEFAULT NULL,"
				+ "`content_classification` varchar(250) DEFAULT NULL, "
				+ "`link_id` INTEGER NOT NULL ,"
				+ "`listen_url` varchar(250) DEFAULT NULL,"
				+ "`bitrate` varchar(50) DEFAULT NULL,"
				+ "`media_type` varchar(50) DEFAULT NULL,"
				+ "`is_direct` varchar(50) DEFAULT NULL,"
				+ "`inserted_at` int(11) NOT NULL," 
				+ "`StationLogo` BLOB,UNIQUE(listen_url),"
				+ "PRIMARY KEY (id, link_id))"; 
		
		
		db.execSQL(Query);
		Log.i("onCreate","Table_station Successfully");
		}catch(Exception ex)
		{
			Toast.makeText(context, "Error"+ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Each row stores a song title with a server name, station code and integer date.
	 * UNIQUE(song_name) keeps one row per title, so the same title heard again on another station
	 * cannot be added as a new row.
	 */
	private void Table_History(SQLiteDatabase db)
	{
		try{
		String Query = "CREATE TABLE IF NOT EXISTS `history` (  "
				+ "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  "
				+ "`song_name` varchar(255) NOT NULL,  "
				+ "`server_name` varchar(100)  NOT NULL,  "
				+ "`station_code` varchar(50)  NOT NULL,  "
				+ "`date` int(11) NOT NULL,"
				+ "UNIQUE(song_name))";
		db.execSQL(Query);
		Log.i("onCreate","Table_History Successfully");
		}catch(Exception ex)
		{
			Toast.makeText(context, "Error"+ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Creates the bookmark table. It extends the history layout with an optional artwork link and
	 * an optional BLOB image, and it likewise allows only one row per song_name.
	 */
	private void Table_Songs(SQLiteDatabase db)
	{
		try{
		String Query = "CREATE TABLE IF NOT EXISTS `bookmark` (  "
				+ "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  "
				+ "`song_name` varchar(255) NOT NULL,  "
				+ "`server_name` varchar(100)  NOT NULL,  "
				+ "`station_code` varchar(50)  NOT NULL,  "
				+ "`artwork_link` varchar(250) NULL,  "
				+ "`artwork` BLOB    NULL,  "
				+ "`date` int(11) NOT NULL,"
				+ "UNIQUE(song_name))";
		
		db.execSQL(Query);
		Log.i("onCreate","Table_Songs Successfully");
		}catch(Exception ex)
		{
			Toast.makeText(context, "Error"+ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Holds a song name, an optional artwork BLOB and an integer date, again with one row per
	 * song_name.
	 */
	private void Table_Records(SQLiteDatabase db)
	{
		try{
		String Query = "CREATE TABLE IF NOT EXISTS `record` (  "
				+ "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  "
				+ "`song_name` varchar(255) NOT NULL,  "
				+ "`artwork` BLOB    NULL,  "
				+ "`date` int(11) NOT NULL,"
				+ "UNIQUE(song_name))";
		db.execSQL(Query);
		Log.i("onCreate","Table_Records Successfully");
		}catch(Exception ex)
		{
			Toast.makeText(context, "Error"+ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Entries are unique by file path rather than by title, so two files with the same song_name
	 * can both be stored. position may be NULL.
	 */
	private void Table_PlayList(SQLiteDatabase db)
	{
		try{
		String Query = "CREATE TABLE IF NOT EXISTS `playlist` (  "
				+ "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  "
				+ "`song_name` varchar(255) NOT NULL,  "
				+ "`path`  varchar(255)    NOT NULL,  "
				+ "`inserted_at` int(11) NOT NULL, "
				+ "`position` int(11) NULL, "
				+ "UNIQUE(path))";
		db.execSQL(Query);
		Log.i("onCreate","Table_PlayList Successfully");
		}catch(Exception ex)
		{
			Toast.makeText(context, "Error"+ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("onUpgrade","onUpgradeCALLED");
		Table_myRadios(db);
		Table_Schduele(db); 
		Table_PlayList(db);
	}

 
}
