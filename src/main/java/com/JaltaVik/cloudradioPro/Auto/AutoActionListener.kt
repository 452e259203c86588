/*
 * Single-method callback whose implementer handles adding a song to favorites.
 */
package com.JaltaVik.cloudradioPro.Auto

interface AutoActionListener {
    fun addSongToFavorite()
}
