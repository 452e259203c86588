/*
 * Sources for loading a station list; playStation passes TRENDING to MenuHelper.
 */
package com.JaltaVik.cloudradioPro.Auto

enum class LoadFrom {
    TRENDING,
    GENRE
}
