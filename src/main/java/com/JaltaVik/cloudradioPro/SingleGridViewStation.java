/*
 * Adapts a list of Station to a grid, reusing cells through a ViewHolder kept in each view's tag.
 * Each cell is made a square of iImageWidth pixels, and its logo is loaded by the shared
 * ImageLoader with the app logo as placeholder. An animated marker shows on the cell whose stream
 * MediaService reports as playing. Selection is a SparseBooleanArray keyed by position:
 * toggleSelection and removeSelection change it and call notifyDataSetChanged so getView redraws
 * the tint, and getSelectedIds returns that same array, not a copy.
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

import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import jp.shts.android.library.TriangleLabelView;

/**
 * The favourites grid: one square cell per station, iImageWidth pixels wide, with its logo, name,
 * place and bitrate. Cells picked in the grid's selection mode are tinted.
 */
public class SingleGridViewStation extends BaseAdapter {

    private final Context context;
    private final List<Station> Stations;
    private final int iImageWidth;
    /**
     * Only selected positions are stored, each mapped to true; a missing key reads as false.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();
    private final DisplayImageOptions options;

    public SingleGridViewStation(Context context, List<Station> Stations, int iImageWidth) {
        this.context = context;
        this.Stations = Stations;
        this.iImageWidth = iImageWidth;
        // The logo shows while loading, for an empty URL and on failure, and loaded images are
        // cached in memory and on disk so scrolling back does not fetch them again.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // MyApplication initialises the ImageLoader singleton at start; this check runs init only
        // if that has not happened, so init is never called twice.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    @Override
    public int getCount() {
        return Stations.size();
    }

    @Override
    public Object getItem(int position) {
        return Stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is reordered.
        return position;
    }

    public void toggleSelection(int position) {
        // Deleting the key instead of storing false keeps size() equal to the number of selected
        // cells; toggling position 3 twice leaves the array empty.
        if (mSelectedItemsIds.get(position)) {
            mSelectedItemsIds.delete(position);
        } else {
            mSelectedItemsIds.put(position, true);
        }
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // A new array replaces the old one, so an array taken earlier from getSelectedIds keeps
        // the old selection.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.fav_stations_row_grid_v2, parent, false);
            // The size is set only when the cell is inflated; reused cells keep the square size
            // given then.
            convertView.setLayoutParams(new AbsListView.LayoutParams(iImageWidth, iImageWidth));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Station station = Stations.get(position);
        holder.title.setText(station.name);
        holder.StationDiscrption.setText(station.location);
        holder.StationFreq.setText(station.frequency);
        holder.TriangleLabelViewList.setPrimaryText(station.bitrate);
        holder.TriangleLabelViewList.setSecondaryText(station.media_type);
        // Runs on every bind, so a reused cell's image is replaced with this station's logo.
        ImageLoader.getInstance().displayImage(station.logo, holder.thumbnail, options);

        // The equalizer GIF marks the cell of the stream that is playing now.
        if (MediaService.isPlaying && MediaService.CurrentstreamUrl.equals(station.listen_url)) {
            holder.ImageView_is_playing.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.equilizer).into(holder.ImageView_is_playing);
        } else {
            holder.ImageView_is_playing.setVisibility(View.GONE);
        }
        // The tint is cleared to null for unselected cells, so a reused cell does not keep another
        // position's tint.
        holder.card_view.setForeground(mSelectedItemsIds.get(position)
                ? new ColorDrawable(ContextCompat.getColor(context, R.color.colorControlActivated)) : null);
        return convertView;
    }

    class ViewHolder {
        CardView card_view;
        ImageView thumbnail, ImageView_is_playing;
        TextView title, StationDiscrption, StationFreq;
        TriangleLabelView TriangleLabelViewList;

        ViewHolder(View v) {
            card_view = v.findViewById(R.id.card_view);
            thumbnail = v.findViewById(R.id.thumbnail);
            ImageView_is_playing = v.findViewById(R.id.ImageView_is_playing);
            title = v.findViewById(R.id.title);
            StationDiscrption = v.findViewById(R.id.StationDiscrption);
            StationFreq = v.findViewById(R.id.StationFreq);
            TriangleLabelViewList = v.findViewById(R.id.TriangleLabelViewList);
            // The reorder handle is hidden in every cell of this grid.
            v.findViewById(R.id.ImageViewReorder).setVisibility(View.GONE);
            title.setTypeface(Database.GetFont(context));
        }
    }
}
