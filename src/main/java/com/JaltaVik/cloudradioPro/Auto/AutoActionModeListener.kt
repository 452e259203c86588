/*
 * Single-method callback whose implementer refreshes its playing mode when invoked.
 */
package com.JaltaVik.cloudradioPro.Auto

interface AutoActionModeListener {
    fun updatePlayingMode()
}
