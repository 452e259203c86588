/*
 * Holds a genre's id and language, or its original name, and maps genre names to drawable
 * resources.
 */
package com.JaltaVik.cloudradioPro.data;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public class Genre {
    public String Original_Genre;
    public String genre_id;
    public String lang;
    int ImageId;

    public Genre(String genre_id, String lang){
        this.genre_id= genre_id;
        this.lang= lang;
    }

    public Genre(String OriginalGenre, Context con) {
        this.Original_Genre = OriginalGenre;

    }

    /**
     * Builds a drawable name. A decade gets a leading underscore because Android resource names
     * cannot start with a digit ("80s" -> "_80s"). Any other name is lowercased with spaces turned
     * into underscores ("Hip Hop" -> "hip_hop").
     */
    private String GetDrawableString(String og) {
        if(og.equals("00s") || og.equals("50s") || og.equals("60s") ||  og.equals("70s") ||  og.equals("80s") ||  og.equals("90s") )
        {
            Log.i("GetDrawableString++++",og);

            return "_" + og;

        }
        else

            return og.toLowerCase().replace(" ", "_");

    }
    /**
     * Looks the name up among the app package's drawables. Resources.getIdentifier returns 0 when
     * no drawable matches.
     */
    public static int getDrawable(String name, Context con) {
        Resources resources = con.getResources();
        int x =resources.getIdentifier(name, "drawable", con.getPackageName());
        return x;

    }
}
