/*
 * Adapts a list of Bookmark to a list or a grid. The public constructor picks the list row with no
 * fixed size; the package constructor takes any layout and a square width. Each bind shows the
 * song name, the station and date, and the artwork, taken from a bitmap the bookmark already holds
 * or loaded from its link. Selection works by position in a SparseBooleanArray, and remove and the
 * selection methods call notifyDataSetChanged so rows and tints redraw.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.JaltaVik.cloudradioPro.util.Database;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * The bookmarked songs as a list: artwork, song and the station it played on with the date it was
 * bookmarked. Rows picked in the list's selection mode are tinted.
 */
public class SingleSongBoomark extends BaseAdapter {

    final Context context;
    private final List<Bookmark> Songs;
    private final int layout;
    private final int iImageWidth;
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();
    private final DisplayImageOptions options;

    public SingleSongBoomark(Context context, List<Bookmark> Songs) {
        // Width 0 leaves the row's layout params as inflated.
        this(context, Songs, R.layout.fav_bookmark_row_list_v2, 0);
    }

    /**
     * iImageWidth above 0 makes each row a square cell of that width.
     */
    SingleSongBoomark(Context context, List<Bookmark> Songs, int layout, int iImageWidth) {
        this.context = context;
        this.Songs = Songs;
        this.layout = layout;
        this.iImageWidth = iImageWidth;
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_cover)
                .showImageForEmptyUri(R.drawable.no_cover)
                .showImageOnFail(R.drawable.no_cover)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    @Override
    public int getCount() {
        return Songs.size();
    }

    @Override
    public Object getItem(int position) {
        return Songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(Bookmark bookmark) {
        // Removes the bookmark from the list shared with the caller, matched by equals. A bookmark
        // that is not in the list changes nothing but still triggers a redraw.
        Songs.remove(bookmark);
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // Only selected positions are stored; deleting the key on a second toggle keeps size()
        // equal to the number selected.
        if (mSelectedItemsIds.get(position)) {
            mSelectedItemsIds.delete(position);
        } else {
            mSelectedItemsIds.put(position, true);
        }
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // Arrays taken earlier from getSelectedIds keep the old selection, since a new array
        // replaces it.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            // With width 0 the list row keeps its own params; with 300, each cell is 300 by 300
            // pixels.
            if (iImageWidth > 0) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(iImageWidth, iImageWidth));
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bookmark song = Songs.get(position);
        holder.title.setText(song.Song_name);
        holder.StationDiscrption.setText(song.Server_name + "\n" + song.Date);
        // A bitmap the bookmark already holds is used first. The pending load for this reused view
        // is cancelled before it is set, or that load could finish later and overwrite the bitmap
        // with an earlier row's artwork.
        if (song.artwork != null) {
            ImageLoader.getInstance().cancelDisplayTask(holder.thumbnail);
            holder.thumbnail.setImageBitmap(song.artwork);
        } else {
            // Without a bitmap, the artwork is loaded from the link, showing the no-cover image
            // while loading, for an empty link and on failure.
            ImageLoader.getInstance().displayImage(song.artwork_link, holder.thumbnail, options);
        }
        // The tint is reset to null for unselected rows, so a reused row drops an earlier tint.
        holder.card_view.setForeground(mSelectedItemsIds.get(position)
                ? new ColorDrawable(ContextCompat.getColor(context, R.color.colorControlActivated)) : null);
        return convertView;
    }

    class ViewHolder {
        CardView card_view;
        ImageView thumbnail;
        TextView title, StationDiscrption;

        ViewHolder(View v) {
            card_view = v.findViewById(R.id.card_view);
            thumbnail = v.findViewById(R.id.thumbnail);
            title = v.findViewById(R.id.title);
            StationDiscrption = v.findViewById(R.id.StationDiscrption);
            // The row's click opens the song's search and its long click selects it; these views
            // have no job here.
            v.findViewById(R.id.ImageView_is_playing).setVisibility(View.GONE);
            v.findViewById(R.id.imageView_playlist).setVisibility(View.GONE);
            v.findViewById(R.id.TriangleLabelViewList).setVisibility(View.GONE);
            title.setTypeface(Database.GetFont(context));
        }
    }
}
