/*
 * Serves a browse tree to media clients that pass a package check and turns the transport controls
 * of one shared media session into radio streaming or local playlist playback. onCreate builds the
 * session and publishes its token before any client connects, and onDestroy releases it.
 * onLoadChildren maps browse ids to lists built by MenuHelper. MediaSessionCallback uses the
 * companion fields isRadio and mediaId to pick the radio path (audio focus, then
 * StartPlayerThread) or the playlist path (LocalPlayerService). mediaId holds station JSON in
 * radio mode and a file path in playlist mode, and MediaService updates it through mediaDidChanged
 * once onPlay has registered the callback.
 */
package com.JaltaVik.cloudradioPro.Auto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.util.Log

import androidx.media.MediaBrowserServiceCompat

import com.JaltaVik.cloudradioPro.R
import com.JaltaVik.cloudradioPro.data.MyPlayListClass
import com.JaltaVik.cloudradioPro.Station
import com.JaltaVik.cloudradioPro.services.LocalPlayerService
import com.JaltaVik.cloudradioPro.services.MediaService
import com.JaltaVik.cloudradioPro.util.Database
import com.JaltaVik.cloudradioPro.util.ILocalPlayerServiceUtil
import com.JaltaVik.cloudradioPro.util.IPlayerServiceUtil
import com.JaltaVik.cloudradioPro.StartPlayerThread
import com.JaltaVik.cloudradioPro.util.Utils

import java.util.Locale

class AutoTechnoService : MediaBrowserServiceCompat(), AudioManager.OnAudioFocusChangeListener {

    /**
     * Stays null until initMediaSession runs, and onGetRoot treats a null validator as an unknown
     * caller.
     */
    private var packageValidator: PackageValidator? = null
    /**
     * Kept only on API 33 and above, so that abandonAudioFocus can release the same request that
     * getAudioFocus made.
     */
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Resolved on first use by the focus request and release methods.
     */
    private val audioManager: AudioManager by lazyAndroid { getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    /**
     * Assigned only in playRadio after audio focus is granted; reading it earlier throws.
     */
    private lateinit var currentChannel: Station

    companion object {
        /**
         * Shared statically. It is also handed to MediaService and LocalPlayerService when they
         * have no session of their own.
         */
        var session: MediaSessionCompat? = null
        private const val ROOT_ID = "root"
        /**
         * Chooses the radio branch or the playlist branch in onPlay, onPause and the skip
         * handlers, and is overwritten by each play request.
         */
        var isRadio: Boolean = false
        /**
         * Holds station JSON when isRadio is true and a local file path otherwise; playRadio,
         * playPlayList, the skip handlers and mediaDidChanged overwrite it.
         */
        var mediaId: String = ""
        var autoActionListener: AutoActionListener? = null
        var autoActionModeListener: AutoActionModeListener? = null

        /**
         * Extra keys and hint values of the car browse content-style convention: 1 asks for list
         * rows and 2 for grid tiles.
         */
        private const val CONTENT_STYLE_SUPPORTED = "android.media.browse.CONTENT_STYLE_SUPPORTED"
        private const val CONTENT_STYLE_BROWSABLE_HINT = "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT"
        private const val CONTENT_STYLE_PLAYABLE_HINT = "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"
        private const val CONTENT_STYLE_LIST_ITEM_HINT_VALUE = 1
        private const val CONTENT_STYLE_GRID_ITEM_HINT_VALUE = 2

        /**
         * Until one of these listeners is set, the matching custom actions do nothing because they
         * are called with safe calls.
         */
        fun initAutoActionListener(autoListener: AutoActionListener) {
            this.autoActionListener = autoListener
        }

        fun initAutoActionModeListener(autoListener: AutoActionModeListener) {
            this.autoActionModeListener = autoListener
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.i("AutoTechnoService", "onCReate")
        // Runs before any client binds, because onGetRoot needs the validator and clients need the
        // session token.
        initMediaSession()
    }

    fun initMediaSession() {
        session = MediaSessionCompat(baseContext, "Cloud Radio Pro")
        session!!.isActive = true
        // Publishing the token is what lets connected browsers send transport controls to
        // MediaSessionCallback.
        sessionToken = session!!.sessionToken

        session?.setCallback(MediaSessionCallback())
        // Reads the allowed caller packages from an XML resource, and isKnownCaller checks against
        // them.
        packageValidator = PackageValidator(this, R.xml.allowed_media_browser_callers)
        // The players get this session only when they have none, so a session they already hold is
        // kept.
        if (MediaService.mediaSession == null) MediaService.mediaSession = session
        if (LocalPlayerService.mediaSession == null) LocalPlayerService.mediaSession = session
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot {
        val extras = Bundle()
        // The comparison with true makes a null validator, or a null result, fall into the
        // empty-root branch.
        return if (packageValidator?.isKnownCaller(clientPackageName, clientUid) == true) {
            Log.i("onGetRoot", "" + clientPackageName)
            BrowserRoot(ROOT_ID, extras)
        } else {
            // A root id with no children and no extras; onLoadChildren answers it with an empty
            // list through its else branch.
            BrowserRoot("__EMPTY_ROOT__", null)
        }
    }

    private inner class ConnectedReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            Log.i("ConnectedReceiver", "" + intent.getStringExtra("media_connection_status"))
            if (intent.getStringExtra("media_connection_status") == "media_connected") {
            }
        }
    }

    override fun onLoadChildren(
        parentMediaId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        Log.i("onLoadChildren", "" + parentMediaId)
        // Genre nodes carry dynamic ids, so they are matched before the fixed ids. For example
        // "G-Jazz" gives the genre "Jazz". The prefix is matched anywhere in the id and every
        // occurrence is removed.
        if (parentMediaId.contains("G-")) {
            val genre = parentMediaId.replace("G-", "").trim()
            Log.i("onLoadChildren2", "" + genre)
            result.sendResult(MenuHelper.loadStationByGenre(this, genre))
            return
        }

        // Fixed browse ids map to MenuHelper listings, and any other id gets an empty list rather
        // than no result.
        when (parentMediaId) {
            "media_id_trending" -> {
                result.sendResult(MenuHelper.createTrendingListing(this))
            }
            "media_id_favorites" -> {
                result.sendResult(MenuHelper.createFavoriteListing(this))
            }
            "media_id_recordings" -> {
                result.sendResult(MenuHelper.createPlaylistListing(this))
            }
            "media_id_genre" -> {
                result.sendResult(MenuHelper.createBrowsaleGenreListing(this))
            }
            ROOT_ID -> {
                result.sendResult(MenuHelper.createBrowsableListing(applicationContext))
            }
            else -> {
                result.sendResult(mutableListOf())
            }
        }

    }

    inner class MediaSessionCallback : MediaSessionCompat.Callback(), MediaIdListener {

        /**
         * With an empty query it plays a random trending station. A query containing "favorite"
         * plays a random favorite. Any other query searches for a station and falls back to the
         * first playlist track when none is found.
         */
        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            super.onPlayFromSearch(query, extras)
            Log.i("onPlayFromSearch", query!!)
            if (TextUtils.isEmpty(query)) {
                playStation()
            } else {
                // Locale.ROOT keeps the lowercasing independent of the device language, so "Play
                // my Favorites" matches "favorite".
                val fixQuery: String = query.lowercase(Locale.ROOT)
                if (fixQuery.contains("favorite")) {
                    playFromFavorite()
                } else {
                    isRadio = true
                    //play radio
                    val searchedStation = MenuHelper.searchForStation(query)
                    if (searchedStation != null) {
                        val station: String = Utils.convertToJson(searchedStation)
                        playRadio(station)
                    } else
                        playRecordingFromSearch()
                }
            }
        }

        private fun playFromFavorite() {
            // The random index runs from 0 to favCount - 1, so with 3 favorites it picks index 0,
            // 1 or 2. With no favorites nothing plays.
            val favCount = Database.CountFavStations(applicationContext)
            if (favCount > 0) {
                val favorites = Database.loadStations(applicationContext, "station")
                val fs = favorites[(0..favCount - 1).random()]
                val station: String = Utils.convertToJson(fs)
                playRadio(station)
            }
        }

        private fun playStation() {
            val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Without a network it plays the local playlist.
            if (!Database.isNetworkAvailable(cm))
                playRecordingFromSearch()
            else {
                // Loading the trending list may use the network, so it runs on a worker thread,
                // and only the pick and the play call are posted back to the main looper.
                Thread {
                    if (Utils.loadTrending(applicationContext) == null) {
                        // Loading runs on this worker thread; the pick below goes back to the
                        // main thread once the trending list is there.
                        MenuHelper.loadingStations(LoadFrom.TRENDING, applicationContext)
                    }
                    Handler(Looper.getMainLooper()).post {
                        val station: Station? = Utils.pickRandomStationFromTrending(applicationContext)
                        if (station != null) {
                            Log.i("pickrandom", "not null")
                            val station: String = Utils.convertToJson(station)
                            playRadio(station)
                        } else {
                            Log.i("pickrandom", "NULL")
                            playRecordingFromSearch()
                        }
                    }
                }.start()
            }
        }

        /**
         * Plays the first stored playlist track, and does nothing when LoadFirstTrackMyPlayList
         * returns null.
         */
        private fun playRecordingFromSearch() {
            isRadio = false
            val track: MyPlayListClass? =
                Database.LoadFirstTrackMyPlayList(applicationContext)
            if (track != null) {
                val localMedia = track.path
                playPlayList(localMedia!!)
            }
        }

        private fun playPlayList(mediaId: String) {
            isRadio = false
            Log.i("playPlayList", "$mediaId | $mediaId")
            // For the same path it only resumes the existing player when it is paused. A new path
            // starts LocalPlayerService with ACTION_PLAY and the path in the MyAudioFilePath
            // extra.
            if (AutoTechnoService.mediaId == mediaId) {
                if (LocalPlayerService.exoPlayer != null && !LocalPlayerService.exoPlayer!!.isPlaying)
                    LocalPlayerService.exoPlayer!!.play()
            } else {
                val serviceIntent =
                    Intent(applicationContext, LocalPlayerService::class.java)
                serviceIntent.action = "com.JaltaVik.cloudradioPro.player.ACTION_PLAY"
                serviceIntent.putExtra("MyAudioFilePath", mediaId)
                applicationContext.startService(serviceIntent)
            }

            // Stored in both branches, so a later onPlay in playlist mode resumes this item.
            AutoTechnoService.mediaId = mediaId
        }

        private fun playRadio(mediaId: String) {
            isRadio = true

            // The station starts only when focus is granted. mediaId is stored even when focus is
            // refused, so a later onPlay retries the same station.
            if (getAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                currentChannel = Utils.convertToObject(mediaId)!!
                // StartPlayerThread runs on a new thread with the station decoded from the JSON in
                // mediaId.
                Thread(StartPlayerThread(baseContext, currentChannel)).start()
            }

            AutoTechnoService.mediaId = mediaId
        }

        override fun onPlay() {
            super.onPlay()
            // Registering here lets MediaService report track changes through mediaDidChanged,
            // which keeps mediaId current for the next onPlay.
            MediaService.addMediaIdListener(this)
            if (isRadio)
                playRadio(mediaId)
            else if (!isRadio)
                playPlayList(mediaId)
        }

        override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
            // Extras must not be null. When the isRadio key is missing, getBoolean returns false
            // and the id is treated as a playlist path.
            isRadio = extras!!.getBoolean("isRadio")
            if (isRadio)
                playRadio(mediaId)
            else if (!isRadio)
                playPlayList(mediaId)
        }

        /**
         * In radio mode pause stops the stream and clears MediaService.isPlaying, so resuming goes
         * through playRadio again. A playlist is only paused.
         */
        override fun onPause() {
            if (isRadio)
                stopRadio()
            else if (!isRadio)
                pausePlayList()
        }

        /**
         * Action strings other than the three listed here are ignored.
         */
        override fun onCustomAction(action: String?, extras: Bundle?) {
            super.onCustomAction(action, extras)
            when (action) {
                "CUSTOM_ACTION_RECORDING_FROM_MEDIA" -> {
                    autoRecordingAction()
                }
                "CUSTOM_ACTION_ADD_FAV_SONG_FROM_MEDIA" -> {
                    autoActionListener?.addSongToFavorite()
                }
                "CUSTOM_ACTION_PLAYING_MODE_FROM_MEDIA" -> {
                    autoPlayingRecordingModeAction(baseContext)
                }
            }
        }

        private fun stopPlayList() {
            if (LocalPlayerService.exoPlayer != null) {
                ILocalPlayerServiceUtil.Stop()
                LocalPlayerService.hasStopped = true
            }
        }

        private fun pausePlayList() {
            if (LocalPlayerService.exoPlayer != null) {
                ILocalPlayerServiceUtil.Pause()
            }
        }

        private fun stopRadio() {
            if (MediaService.radioPlayer != null) {
                MediaService.radioPlayer!!.stop()
                MediaService.isPlaying = false
            }
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            // In radio mode only mediaId changes here, to the JSON of the station that
            // previousNextStation returns with both flags false. In playlist mode the step back is
            // handed to Utils.
            if (isRadio) {
                mediaId = Utils.convertToJson(
                    Database.previousNextStation(
                        baseContext,
                        false,
                        false
                    )
                )!!
            } else if (!isRadio) {
                Utils.previousForwardLocalSongs(
                    baseContext,
                    false
                )
            }
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            if (isRadio) {
                val favorites = Database.loadStations(applicationContext, "station")
                // Steps forward only when more than one favorite station exists.
                // previousNextStation is called with true as its first flag, where the previous
                // handler passes false.
                if (favorites != null && favorites.size > 1) {
                    mediaId = Utils.convertToJson(
                        Database.previousNextStation(
                            baseContext,
                            true,
                            false
                        )
                    )!!
                }
            } else if (!isRadio) {
                val songs = Database.LoadMyPlayList(applicationContext)
                // For the playlist it steps forward only when more than one song is stored.
                if (songs != null && songs.size > 1) {
                    Utils.previousForwardLocalSongs(
                        baseContext,
                        true
                    )
                }
            }
        }

        /**
         * Releases audio focus, stops both players and then ends the service, so a client that
         * stops playback also tears the service down.
         */
        override fun onStop() {

            Log.i("onStop", "onStop Android Auto")
            abandonAudioFocus()
            stopRadio()
            stopPlayList()
            stopSelf()
        }

        /**
         * Starts recording only when a radio player exists and is not recording. In every other
         * case, including no player, it calls stopRecording.
         */
        private fun autoRecordingAction() {
            if (MediaService.radioPlayer != null && !MediaService.radioPlayer!!.isRecording)
                IPlayerServiceUtil.startRecording()
            else
                IPlayerServiceUtil.stopRecording()
        }

        private fun autoPlayingRecordingModeAction(context: Context?) {
            // The repeat mode cycles through 0 to 3. For example a stored 3 becomes (3 + 1) % 4 =
            // 0, which is saved as the string "0". A missing setting makes the !! throw.
            val repeat = Database.LoadRepeatSetting(context!!)?.toInt()
            val newRepeat: Int = (repeat!! + 1) % 4
            SaveRepeatMode("$newRepeat")

            Log.i("RepeatValue", "" + newRepeat)
            autoActionModeListener?.updatePlayingMode()
        }

        /**
         * Writes under the preference file "repeat_Setting" and the key "repeat". apply() saves in
         * the background, so the listener called next may run before the write reaches disk.
         */
        private fun SaveRepeatMode(repeat: String) {
            val userSettings: SharedPreferences =
                this@AutoTechnoService.getSharedPreferences(
                    "repeat_Setting",
                    Context.MODE_PRIVATE
                )
            val editor = userSettings.edit()
            editor.putString("repeat", repeat)
            editor.apply()
        }

        /**
         * Called through the listener registered in onPlay; it only records the id and does not
         * change mode or playback.
         */
        override fun mediaDidChanged(mediaId: String) {
            AutoTechnoService.mediaId = mediaId
        }
    }

    /**
     * On API 33 and above it builds a focus request and keeps it in audioFocusRequest. Below that
     * it uses the stream-based request. Either way it returns the request result code, which
     * playRadio compares with AUDIOFOCUS_REQUEST_GRANTED.
     */
    private fun getAudioFocus(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(this)
                .setAcceptsDelayedFocusGain(false)
                .build()
            audioManager.requestAudioFocus(audioFocusRequest!!)
        } else {
            audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    /**
     * On API 33 and above nothing is released when no request was ever built.
     */
    private fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            audioFocusRequest?.let {
                audioManager.abandonAudioFocusRequest(it)
            }
        else
            audioManager.abandonAudioFocus(this)
    }

    private inner class OnAudioNoisyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Earphones were disconnected
            if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The session is released with the service; a player started later makes its own.
        session?.release()
        // Clearing the static field keeps other code from reaching a released session, and the
        // next onCreate builds a new one.
        session = null
    }

    /**
     * Only gain and transient loss are matched, and both are just logged; focus changes do not
     * alter playback here.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                Log.i("AUTOANDROID","AUDIOFOCUS_GAIN")
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                Log.i("AUTOANDROID","AUDIOFOCUS_LOSS_TRANSIENT")
            }
        }
    }

}
