package com.JaltaVik.cloudradioPro;

import android.content.Context;

import java.util.List;

/**
 * The bookmarked songs as a grid of square cells, iImageWidth pixels wide.
 */
public class SingleSongBookmarkGridView extends SingleSongBoomark {

    public SingleSongBookmarkGridView(Context context, List<Bookmark> Songs, int iImageWidth) {
        super(context, Songs, R.layout.fav_bookmark_row_grid_v2, iImageWidth);
    }
}
