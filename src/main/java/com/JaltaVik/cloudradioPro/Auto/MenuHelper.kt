/*
 * Builds the media-browser tree for a car or media-browser client: a fixed root of four browsable
 * categories, a genre level, and playable items for radio stations and local recordings. Radio
 * lists are loaded from network JSON into the shared `stations` list. The search, genre and
 * trending paths each clear and refill that list before the calling method turns it into
 * MediaItems, so a listing reflects whichever load ran last. Network work runs on a fresh thread
 * that the caller joins at once, so each listing method blocks until its load ends. Radio items
 * carry the whole station as JSON in their media ID plus an "isRadio" true extra; playlist items
 * carry the file path with "isRadio" false.
 */
package com.JaltaVik.cloudradioPro.Auto

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.util.Log
import com.JaltaVik.cloudradioPro.R
import com.JaltaVik.cloudradioPro.data.Genre
import com.JaltaVik.cloudradioPro.Station
import com.JaltaVik.cloudradioPro.data.StationV2
import com.JaltaVik.cloudradioPro.data.Stream
import com.JaltaVik.cloudradioPro.services.LocalPlayerService
import com.JaltaVik.cloudradioPro.util.CountryChecker
import com.JaltaVik.cloudradioPro.util.Database
import com.JaltaVik.cloudradioPro.util.Security
import com.JaltaVik.cloudradioPro.util.StationSqlHelper
import com.JaltaVik.cloudradioPro.util.Utils
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import org.cmc.music.metadata.MusicMetadataSet
import org.cmc.music.myid3.MyID3
import org.json.JSONArray
import org.json.JSONObject

object MenuHelper {

    /**
     * Shared result buffer written by loadingStations, searchingForStation and the cache branch of
     * createTrendingListing; each reader takes it right after its load thread has been joined.
     */
    var stations:ArrayList<Station> = ArrayList<Station>()

    /**
     * Root level: four browsable entries in a fixed order. Their fixed media IDs tell the four
     * categories apart, and all of them share one icon URI.
     */
    fun createBrowsableListing(context: Context): MutableList<MediaBrowserCompat.MediaItem> {
        val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()

        val iconUri = Uri.parse("android.resource://com.example.autotechno/drawable/ic_round_star_24dp")
        val metadata = MediaDescriptionCompat.Builder()
            .setMediaId("media_id_favorites")
            .setTitle(context.getString(R.string.favourites))
            .setIconUri(iconUri)
            .build()
        mediaItems.add(MediaBrowserCompat.MediaItem(metadata, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE))

        val metadata2 = MediaDescriptionCompat.Builder()
            .setMediaId("media_id_recordings")
            .setTitle(context.getString(R.string.my_playlist))
            .setIconUri(iconUri)
            .build()
        mediaItems.add(MediaBrowserCompat.MediaItem(metadata2, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE))

        val metadata3 = MediaDescriptionCompat.Builder()
            .setMediaId("media_id_trending")
            .setTitle(context.getString(R.string.trending))
            .setIconUri(iconUri)
            .build()
        mediaItems.add(MediaBrowserCompat.MediaItem(metadata3, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE))

        val metadata4 = MediaDescriptionCompat.Builder()
            .setMediaId("media_id_genre")
            .setTitle(context.getString(R.string.UserTabHostActivity_Genres))
            .setIconUri(iconUri)
            .build()
        mediaItems.add(MediaBrowserCompat.MediaItem(metadata4, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE))

        return mediaItems
    }

    /**
     * Genre level: reads cached genres from the local database and downloads them only when that
     * cache is empty. Each genre becomes a browsable item whose ID is "G-" plus genre_id (genre_id
     * "12" gives "G-12") and whose title is its lang field.
     */
    fun createBrowsaleGenreListing(context: Context): MutableList<MediaBrowserCompat.MediaItem> {
        val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()
        var genrelist:ArrayList<Genre>? = Database.LoadAllGenres(context)

        // Only an empty, non-null list triggers the download; a null result skips it and then
        // reaches the `!!` below.
        if (genrelist?.size == 0) {

            // The lambda reassigns the captured var, and the join below makes that new value
            // visible on this thread. If the download throws, genrelist keeps the empty list and
            // no items are produced.
            val thread = Thread( {
                try {
                    genrelist = loadGenresFromNetwork(context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } )
            thread.start()
            thread.join()

        }


        // The `!!` throws if genrelist is still null here.
        for(gen in genrelist!!) {

            val metadata4 = MediaDescriptionCompat.Builder()
                .setMediaId("G-${gen.genre_id}")
                .setTitle(gen.lang)
                .build()
            mediaItems.add(MediaBrowserCompat.MediaItem(metadata4, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE))

        }

        return mediaItems
    }


    /**
     * Downloads the genre list from the AllGenre endpoint with an empty country code, replaces the
     * local genre table with it and returns the same genres. Exceptions from the request or from
     * parsing propagate to the caller.
     */
    fun loadGenresFromNetwork(context: Context): ArrayList<Genre> {
        val genrelist = ArrayList<Genre>()

            var country_code:String = ""

            var _jsonobj: JSONObject = Database.getJson(Database.AllGenre, "genre" , country_code, 1)

            // getJSONArray throws a JSONException when "genres" is missing or is not an array, so
            // the `!!` below never sees null.
            val genre = _jsonobj.getJSONArray("genres")

            val len = genre!!.length()

            Log.i("Genre","coooooooooool ${genre.length()}")

            // The table is cleared only after the response has parsed to an array, so a failed
            // request leaves the old rows in place. A failure inside the loop, however, leaves the
            // table holding only the rows inserted before it.
            Database.ClearDatabaseGenres(context)


            for (i in 0 until len) {
                val item: JSONObject = genre.getJSONObject(i)
                var genre_id: String = item.getString("genre_id")
                var lang: String = item.getString("lang")

                Log.i("genre_id ", "$genre_id lang $lang")

                // Each genre goes both into the database and into the returned list, so the next
                // genre listing reads it without a network call.
                Database.InsertIntoGenreTable(context, genre_id, lang)

                genrelist.add(Genre(genre_id,lang))

            }


        return genrelist
    }


    /**
     * Genre station level: runs loadingStations for this genre on a joined thread, then maps the
     * refilled shared list to playable items. loadingStations catches its own errors, so a failed
     * request yields an empty list, or only the stations parsed before the failure.
     */
    fun loadStationByGenre(context: Context,genre: String): MutableList<MediaBrowserCompat.MediaItem> {
        val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()

        val thread = Thread( {
            loadingStations(LoadFrom.GENRE,context,genre )
        } )
        thread.start()
        thread.join()

        // One Bundle is shared by every item built in the loop below.
        val extra = Bundle()
        extra.putBoolean("isRadio",true)

        for(station in stations) {

            var jsonStr:String = Utils.convertToJson(station)

            val iconUri = Uri.parse(station.logo)
            val metadata2 = MediaDescriptionCompat.Builder()
                .setMediaId(jsonStr)
                .setExtras(extra)
                .setTitle(station.name)
                .setSubtitle(station.location)
                .setIconUri(iconUri)
                .build()
            mediaItems.add(MediaBrowserCompat.MediaItem(metadata2, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE))
        }

        return mediaItems
    }



    /**
     * Trending level: uses the trending cache from Utils.loadTrending when it holds at least one
     * station, converting each one to the older Station type. A null or empty cache triggers a
     * network load instead, and that load also writes a new cache. A cache of 5 stations gives 5
     * items with no network call; an empty cache gives whatever the download returns.
     */
    fun createTrendingListing(context: Context): MutableList<MediaBrowserCompat.MediaItem> {
        Log.i("trendingStations0","0")
        val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()

        val trendingStations:ArrayList<StationV2>? = Utils.loadTrending(context)


        if(trendingStations == null) {

            val thread = Thread({
                loadingStations(LoadFrom.TRENDING, context)
            })
            thread.start()
            thread.join()

        } else {

            if (trendingStations.size > 0) {

                // The shared list may still hold the results of an earlier genre load or search,
                // so it is cleared before the cached stations are copied in.
                stations.clear()

                for (sta in trendingStations) {
                    stations.add(Utils.convertToStationV1(sta))
                }
            } else {

                val thread = Thread({
                    loadingStations(LoadFrom.TRENDING, context)
                })
                thread.start()
                thread.join()

            }
        }


        val extra = Bundle()
        extra.putBoolean("isRadio",true)

        Log.i("trendingStations","${stations.size}")

        for(station in stations) {



            var jsonStr:String = Utils.convertToJson(station)


            val iconUri = Uri.parse(station.logo)
            val metadata2 = MediaDescriptionCompat.Builder()
                .setMediaId(jsonStr)
                .setExtras(extra)
                .setTitle(station.name)
                .setSubtitle(station.location)
                .setIconUri(iconUri)
                .build()
            mediaItems.add(MediaBrowserCompat.MediaItem(metadata2, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE))
        }

        return mediaItems
    }

    /**
     * Returns the first station matching the query, or null. The search runs on a joined thread.
     * If it throws before parsing any station, the list stays cleared and null is returned; if it
     * throws partway through parsing, the first station already added is still returned.
     */
    fun searchForStation(query: String): Station? {

        val thread = Thread( {
            try {
                searchingForStation(query)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } )
        thread.start()
        thread.join()

        val extra = Bundle()
        extra.putBoolean("isRadio",true)

        return if(stations.size > 0) {
            stations[0]
        } else {
            null
        }

    }

    /**
     * Sends the query, encrypted with Security.encrypt, to the SearchStationAuto endpoint and
     * appends one Station to the shared list for each array entry. Any missing field makes
     * getString or getInt throw, which ends the parse with the earlier stations kept.
     */
    fun searchingForStation(query: String) {
        stations.clear()

        var _jsonobj: JSONObject = Database.getJson(Database.SearchStationAuto, "searchData", Security.encrypt(query, "YOUR_AES_KEY_16B"),0)

        val station = _jsonobj.getJSONArray("Station")


        val len = station!!.length()
        for(i in 0 until len) {
            val item: JSONObject = station.getJSONObject(i)
            Log.e("jsonCountry", "" + item)
            val id: Int = item.getInt("id")
            val station_code: String = item.getString("station_code")
            val name: String = item.getString("name")
            val slogan: String = item.getString("slogan")
            val frequency: String = item.getString("frequency")
            val band: String = item.getString("band")
            val url: String = item.getString("url")
            val twitter_id: String = item.getString("twitter_id")
            val logo: String = item.getString("logo")
            val location: String = item.getString("location")
            val countryCode: String = item.getString("countryCode")
            val description: String = item.getString("description")
            val email: String = item.getString("email")
            val phone: String = item.getString("phone")
            val mailing_address: String = item.getString("mailing_address")
            val language: String = item.getString("language")
            val language_id: String = item.getString("language_id")
            val genre_id: String = item.getString("genre_id")
            val genre_name: String = item.getString("genre_name")
            val region_id: String = item.getString("region_id")
            val region_name: String = item.getString("region_name")
            val tz: String = item.getString("tz")
            val tz_offset: String = item.getString("tz_offset")
            val content_classification: String = item.getString("content_classification")

            // Only the first entry of "listen" is read, so a station with several streams keeps
            // only its first; an empty "listen" array throws here.
            val listen: JSONObject = item.getJSONArray("listen").getJSONObject(0)

            val link_id: Int = listen.getInt("link_id")
            val listen_url: String = listen.getString("listen_url")
            val bitrate: String = listen.getString("bitrate")
            val media_type: String = listen.getString("media_type")
            val is_direct: String = listen.getString("is_direct")

            val _station = Station(
                id,
                station_code,
                name,
                slogan,
                frequency,
                band,
                url,
                twitter_id,
                logo,
                location,
                countryCode,
                description,
                email,
                phone,
                mailing_address,
                language,
                language_id,
                genre_id,
                genre_name,
                region_id,
                region_name,
                tz,
                tz_offset,
                content_classification,
                link_id,
                listen_url,
                bitrate,
                media_type,
                is_direct,
                null
            )

            stations.add(_station)
            Log.i("AUTO",_station.name)

        }

    }



    /**
     * Shared loader for the genre and trending paths: clears `stations`, picks the endpoint by
     * fromWhat, then parses each station together with all of its streams. Every exception is
     * caught and printed, so callers get whatever was added before a failure. The trending cache
     * is written only when the whole parse completes, because saveTrending sits inside the try.
     */
    fun loadingStations(fromWhat: LoadFrom,context: Context,genre:String="") {

        stations.clear()


        val trendingStations = ArrayList<StationV2>()
        try {
            var _jsonobj: JSONObject? = null
            when (fromWhat)
            {
                LoadFrom.GENRE -> {
                    _jsonobj = Database.getJson(Database.StationsURL_byGenre2, "genre", genre,0)
                }

                LoadFrom.TRENDING -> {



                    // Country priority: the saved trending country, then the detected country
                    // code, then "de" when detection returns empty. A saved "" with a detected ""
                    // gives "de"; a saved "FR" becomes "fr" after lowercasing.
                    var country_code =
                    if(Database.getSavedCountryTrending(context) == "") {
                        CountryChecker.GetCountryCode(context).ifEmpty { "de" }
                    } else {
                        Database.getSavedCountryTrending(context)
                    }


                    // Locale.ROOT makes the lowercasing independent of the device locale, so
                    // letters such as "I" do not turn into locale-specific characters.
                    val coun:String = country_code.lowercase(Locale.ROOT)

                    _jsonobj = Database.getJson(Database.trendingURL, "CountryCode", coun,0)
                }
            }

        // If the when leaves _jsonobj null, `!!` throws and the catch ends the load with an empty
        // list.
        val station = _jsonobj!!.getJSONArray("Station")


            val len = station!!.length()


            for(i in 0 until len) {
                val item: JSONObject = station.getJSONObject(i)
                Log.e("jsonCountry", "" + item)
                val id: Int = item.getInt("id")
                val station_code: String = item.getString("station_code")
                val name: String = item.getString("name")
                val slogan: String = item.getString("slogan")
                val frequency: String = item.getString("frequency")
                val band: String = item.getString("band")
                val url: String = item.getString("url")
                val twitter_id: String = item.getString("twitter_id")
                val logo: String = item.getString("logo")
                val location: String = item.getString("location")
                val countryCode: String = item.getString("countryCode")
                val description: String = item.getString("description")
                val email: String = item.getString("email")
                val phone: String = item.getString("phone")
                val mailing_address: String = item.getString("mailing_address")
                val language: String = item.getString("language")
                val language_id: String = item.getString("language_id")
                val genre_id: String = item.getString("genre_id")
                val genre_name: String = item.getString("genre_name")
                val region_id: String = item.getString("region_id")
                val region_name: String = item.getString("region_name")
                val tz: String = item.getString("tz")
                val tz_offset: String = item.getString("tz_offset")
                val content_classification: String = item.getString("content_classification")

                val listens: JSONArray = item.getJSONArray("listen")

                var streams = ArrayList<Stream>()
                for(l in 0 until listens.length()) {

                    val listen: JSONObject = listens.getJSONObject(l)

                    val link_id: Int = listen.getInt("link_id")
                    val listen_url: String = listen.getString("listen_url")
                    val bitrate: String = listen.getString("bitrate")
                    val media_type: String = listen.getString("media_type")
                    val is_direct: String = listen.getString("is_direct")

                    // Each stream records whether this station_code and link_id pair is in the
                    // favourites, with one database query per stream.
                    val stat:Boolean = Database.isStationInFavList(context, station_code, link_id)

                    streams.add(Stream(
                        link_id,
                        listen_url,
                        bitrate,
                        media_type,
                        is_direct,
                        stat
                    )
                    )
                    Log.i("listen_url","${listen_url}")

                }


                val _station = StationV2(
                    id,
                    station_code,
                    name,
                    slogan,
                    frequency,
                    band,
                    url,
                    twitter_id,
                    logo,
                    location,
                    countryCode,
                    description,
                    email,
                    phone,
                    mailing_address,
                    language,
                    language_id,
                    genre_id,
                    genre_name,
                    region_id,
                    region_name,
                    tz,
                    tz_offset,
                    content_classification,
                    streams,
                    null
                )

                // Stations whose "listen" array is empty are dropped from both lists.
                if(streams.size > 0) {
                    trendingStations.add(_station)
                    stations.add(Utils.convertToStationV1(_station))
                }

                Log.i("AUTO",_station.name)

            }

            // Only trending results are cached; genre results are not kept between calls.
            if(fromWhat == LoadFrom.TRENDING) {
                Utils.saveTrending(context,trendingStations)
            }

        } catch (e:Exception) {
            e.printStackTrace()
        }


    }


    /**
     * Favourites level: builds playable items from the stations that Database.loadStations returns
     * for "station", with no network call. They get the same JSON media ID and "isRadio" extra as
     * the other radio lists.
     */
    fun createFavoriteListing(context: Context): MutableList<MediaBrowserCompat.MediaItem> {

        var favoriteArray = Database.loadStations(context, "station")
        val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()

        val extra = Bundle()
        extra.putBoolean("isRadio",true)

        for(stat in favoriteArray) {
            var jsonStr:String = Utils.convertToJson(stat)

            val iconUri = Uri.parse(stat.logo)
            val metadata2 = MediaDescriptionCompat.Builder()
                .setMediaId(jsonStr)
                .setExtras(extra)
                .setTitle(stat.name)
                .setSubtitle(stat.location)
                .setIconUri(iconUri)
                .build()
            mediaItems.add(MediaBrowserCompat.MediaItem(metadata2, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE))
        }

        return mediaItems
    }

    fun Context.resourceUri(resourceId: Int): Uri {
        val resources = resources

        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(resources.getResourcePackageName(resourceId))
            .appendPath(resources.getResourceTypeName(resourceId))
            .appendPath(resources.getResourceEntryName(resourceId))
            .build()
    }

    /**
     * Playlist level: each existing file returned by loadPlayList becomes a playable item whose
     * media ID is its absolute path. Its labels come from mediaMetaData, which reads the file's
     * ID3 tags.
     */
    fun createPlaylistListing(context: Context): MutableList<MediaBrowserCompat.MediaItem> {

        val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()

        for (file in loadPlayList(context)) {

            val file2 = file.absoluteFile

            val mediaFile = mediaMetaData(context,file2)

            var currentArtworkBitmap: Bitmap? = mediaFile.artcover



            val extra = Bundle()
            extra.putBoolean("isRadio",false)

            // When both the ID3 artist and the title are present, the title shows the artist and
            // the subtitle shows the track. Otherwise the title is the song name taken from the
            // file name and the subtitle is empty; for example, artist "A" with an empty track
            // falls back to the file-derived song name.
            val metadata2 = MediaDescriptionCompat.Builder()
                .setMediaId("${file.absolutePath}")
                .setExtras(extra)
                .setTitle(
                    if (mediaFile.artist.isEmpty() || mediaFile.track.isEmpty()) mediaFile.songname else mediaFile.artist
                )
                .setSubtitle(
                    if (mediaFile.artist.isEmpty() || mediaFile.track.isEmpty()) ""
                    else mediaFile.track
                ).setIconBitmap(currentArtworkBitmap)
                .build()
            mediaItems.add(MediaBrowserCompat.MediaItem(metadata2, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE))


        }



        return mediaItems
    }

    @Synchronized
    private fun mediaMetaData(context: Context, file: File): MediaFile {

        val mfile = MediaFile("", "", "", null)

        var body: MusicMetadataSet? = null

        try {
            mfile.songname = file.name
            // These replacements remove ".mp3" and ".ts" anywhere in the name, not only at the
            // end: "a.mp3.ts" becomes "a", and "my.tsong.mp3" becomes "myong".
            mfile.songname = mfile.songname.replace(".mp3", "")
            mfile.songname = mfile.songname.replace(".ts", "")
        } catch (e: Exception) {

        }

        Log.i("ThreadId2Mp3Tag", LocalPlayerService.Trackname)

        try {
            Thread.sleep(200)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }



        try {

            // If reading fails, body stays null and the `!!` below throws inside the next try,
            // which leaves artist and track empty.
            try {
                body = MyID3().read(file)
            } catch (e1: IOException) {
                e1.printStackTrace()

            }

            try {
                mfile.artist = body!!.id3v2Clean.artist
                mfile.track = body.id3v2Clean.getSongTitle()
            } catch (e: Exception) {

            }

            mfile.artcover = getBitmapFromDrawable(context, R.drawable.adele)


        } catch (e: Exception) {
        }
        return mfile

    }

    /**
     * BitmapFactory.decodeResource returns null when it cannot decode the resource, and the
     * non-null return type then throws a NullPointerException. Inside mediaMetaData the outer
     * catch absorbs it, leaving artcover null.
     */
    fun getBitmapFromDrawable(context: Context, drawableId: Int): Bitmap {
        return BitmapFactory.decodeResource(context.resources, drawableId)
    }

    /**
     * Reads the "playlist" table in ascending inserted_at order, so the oldest entries come first.
     * Only paths whose files still exist are kept, so deleted files drop out without notice. Every
     * error, OutOfMemoryError included, is swallowed, and the method returns the files gathered so
     * far.
     */
    fun loadPlayList(context: Context): ArrayList<File> {
        val list: ArrayList<File> = ArrayList<File>()
        try {
            list.clear()
            val stationHelper: StationSqlHelper?
            try {

                stationHelper = StationSqlHelper(context)
                var database:SQLiteDatabase? = null
                try {

                    database = stationHelper.getWritableDatabase()

                    val cursor: Cursor =
                        database.query(
                            "playlist",
                            null,
                            null,
                            null,
                            null,
                            null,
                            "inserted_at ASC"
                        )

                    Log.i("cursor", "${cursor.count}")

                    while (cursor.moveToNext()) {
                        // The path is read by column position 2, so this depends on the column
                        // order of the table created through StationSqlHelper.
                        val path: String = (cursor.getString(2))
                        if (File(path).exists()) {
                            list.add(File(path))
                        }

                    }
                    cursor.close()
                    database.close()
                } catch (ex: OutOfMemoryError) {

                    ex.printStackTrace()
                } catch (e: Exception) {

                }
            } catch (e: Exception) {

            }


            Log.i("LoadMyPlayList", "${list.size}")
        } catch (e: Exception) {


        }
        return list
    }

}
