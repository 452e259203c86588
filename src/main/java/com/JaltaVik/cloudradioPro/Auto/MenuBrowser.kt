/*
 * Singleton holding four private menu label strings, visible only within this object itself.
 */
package com.JaltaVik.cloudradioPro.Auto

object MenuBrowser {

    private val MENUBROWSER_TRENDING:String = "Trending"
    private val MENUBROWSER_FAVORITE:String = "Favorite"
    private val MENUBROWSER_MORE:String = "MORE"
    private val MENUBROWSER_RECORDING:String = "Recording"


}
