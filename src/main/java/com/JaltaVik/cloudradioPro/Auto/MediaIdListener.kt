/*
 * Callback contract through which an implementer receives a changed media ID string.
 */
package com.JaltaVik.cloudradioPro.Auto

interface MediaIdListener {
    fun mediaDidChanged(mediaId: String)
}
