/*
 * Mutable record of a song's text details plus an optional cover bitmap.
 */
package com.JaltaVik.cloudradioPro.Auto

import android.graphics.Bitmap

data class MediaFile(var songname: String, var artist: String, var track: String, var artcover: Bitmap?) {
}
