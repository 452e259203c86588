// Stand-in for the ArcMenu library's Util class (com.bvapp.arcmenulibrary), written from its
// callers in this app.
package com.bvapp.arcmenulibrary.util;

import android.content.res.Resources;

public class Util {

    /** Density-independent pixels to pixels of the screen. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
