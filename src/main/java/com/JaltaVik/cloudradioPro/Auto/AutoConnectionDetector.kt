/*
 * Tracks whether the device is connected to a car by querying the androidx.car.app.connection
 * content provider and storing the result in the companion flag isAutoConncted, which every
 * instance shares. registerCarConnectionReceiver listens for the connection-updated broadcast and
 * runs one query right away, and each later broadcast triggers another query. Queries run
 * asynchronously through CarConnectionQueryHandler, whose onQueryComplete reads the
 * CarConnectionState column and sets the flag. Callers must pair each register call with
 * unRegisterCarConnectionReceiver on the same Context.
 */
package com.JaltaVik.cloudradioPro.Auto

import android.content.AsyncQueryHandler
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.util.Log
import com.JaltaVik.cloudradioPro.util.Utils

class AutoConnectionDetector(val context: Context) {


    /**
     * Built in init on the constructing thread; as an AsyncQueryHandler it delivers results on
     * that thread's Looper, so construction needs a thread that has a Looper.
     */
    private val carConnectionQueryHandler: CarConnectionQueryHandler
    private val carConnectionReceiver: CarConnectionBroadcastReceiver
    fun showTost(message: String) {

        Utils.showToast(context, message)
    }

    fun registerCarConnectionReceiver() {
        val filter = IntentFilter()
        filter.addAction(ACTION_CAR_CONNECTION_UPDATED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.registerReceiver(
                this.carConnectionReceiver, filter,
                Context.RECEIVER_EXPORTED
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                this.carConnectionReceiver, filter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            context.registerReceiver(this.carConnectionReceiver, filter)
        }

        // Queries right away so the flag reflects the present state without waiting for the next
        // broadcast.
        this.queryForState()
    }

    fun unRegisterCarConnectionReceiver() {
        // Throws IllegalArgumentException if the receiver is not currently registered, so call
        // this only after registerCarConnectionReceiver.
        context.unregisterReceiver(this.carConnectionReceiver)
    }

    private fun queryForState() {
        // Requests only the CarConnectionState column of the provider's root URI, with no
        // selection or ordering; QUERY_TOKEN tags the request and the cookie is unused.
        this.carConnectionQueryHandler.startQuery(
            QUERY_TOKEN,  /* cookie= */null,
            PROJECTION_HOST_URI,  /* projection= */
            arrayOf(CAR_CONNECTION_STATE),  /* selection= */
            null,  /* selectionArgs= */
            null,  /* orderBy= */
            null
        )
    }

    inner class CarConnectionBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Ignores the intent's contents and re-queries the provider for the current state.
            queryForState()
        }
    }

    class CarConnectionQueryHandler constructor(resolver: ContentResolver) :
        AsyncQueryHandler(resolver) {
        override fun onQueryComplete(token: Int, cookie: Any?, response: Cursor?) {

            if (response == null) {
                Log.w(
                    TAG,
                    "Null response from content provider when checking connection to the car, treating as disconnected"
                )
                isAutoConncted = false

                return
            }

            val connectionStateIndex =
                response.getColumnIndex(CAR_CONNECTION_STATE)

            // getColumnIndex returns -1 when the column is absent.
            if (connectionStateIndex < 0) {
                Log.w(
                    TAG,
                    "Connection to car response is missing the connection type, treating as disconnected"
                )
                isAutoConncted = false
                response.close()

                return
            }

            if (!response.moveToNext()) {
                Log.w(
                    TAG,
                    "Connection to car response is empty, treating as disconnected"
                )
                response.close()
                return
            }

            val connectionType = response.getInt(connectionStateIndex)
            response.close()
            // Any nonzero type counts as connected: 1 (native) or 2 (projection) both set true,
            // while 0 sets false.
            if (connectionType == CONNECTION_TYPE_NOT_CONNECTED) {
                Log.i(TAG, "Android Auto disconnected")
                isAutoConncted = false
            } else {
                Log.i(TAG, "Android Auto connected")
                isAutoConncted = true
            }
        }
    }

    companion object {
        const val TAG: String = "AutoConnectionDetector"

        // Constants used to determine if the connection to Android Auto is established
        private const val QUERY_TOKEN = 42

        const val CAR_CONNECTION_STATE: String = "CarConnectionState"

        private const val CAR_CONNECTION_AUTHORITY = "androidx.car.app.connection"
        private val PROJECTION_HOST_URI =
            Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(CAR_CONNECTION_AUTHORITY)
                .build()

        const val ACTION_CAR_CONNECTION_UPDATED: String =
            "androidx.car.app.connection.action.CAR_CONNECTION_UPDATED"

        const val CONNECTION_TYPE_NOT_CONNECTED: Int = 0
        const val CONNECTION_TYPE_NATIVE = 1
        const val CONNECTION_TYPE_PROJECTION = 2
        /**
         * Process-wide and written on the query handler's thread; readers see the latest completed
         * query's result, or false before any query completes.
         */
        var isAutoConncted = false

    }

    init {
        carConnectionQueryHandler = CarConnectionQueryHandler(context.contentResolver)

        carConnectionReceiver = CarConnectionBroadcastReceiver()

    }
}
