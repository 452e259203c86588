/*
 * Adapts a list of RecordInfo to square grid cells for an AbsListView and keeps the picked
 * positions in a SparseBooleanArray. The caller flips picks with toggleSelection, clears them with
 * removeSelection and reads them with getSelectedIds. Each change calls notifyDataSetChanged, so
 * getView redraws the visible cells and sets or clears the tint from that array. Cells are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Formatter;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.shts.android.library.TriangleLabelView;

/**
 * The recorded files as a grid of square cells, iImageWidth pixels wide: cover, file name, the
 * date it was recorded and its size. Cells picked in the grid's selection mode are tinted.
 */
public class SingleSongRecordGrid extends BaseAdapter {

    private final Context context;
    private final List<RecordInfo> Records;
    private final int iImageWidth;
    /**
     * Keys are positions in Records, and only true entries are stored, because toggleSelection
     * deletes a key rather than writing false. If Records changes order or size, the stored
     * positions then point at other records.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public SingleSongRecordGrid(Context context, List<RecordInfo> Records, int iImageWidth) {
        this.context = context;
        this.Records = Records;
        this.iImageWidth = iImageWidth;
    }

    @Override
    public int getCount() {
        return Records.size();
    }

    @Override
    public Object getItem(int position) {
        return Records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not a key of the record.
        return position;
    }

    public void toggleSelection(int position) {
        // get gives false for an absent key. A first toggle of position 3 stores 3 → true, and a
        // second toggle removes the key again.
        if (mSelectedItemsIds.get(position)) {
            mSelectedItemsIds.delete(position);
        } else {
            mSelectedItemsIds.put(position, true);
        }
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // A new array replaces the old one, so an array the caller got earlier from getSelectedIds
        // still holds the old picks.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        // The live array is returned, so whatever the caller does to it shows in the tint on the
        // next getView.
        return mSelectedItemsIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.records_stations_row_grid_v2, parent, false);
            // Width and height are both iImageWidth, which replaces the layout's own params. This
            // runs only on inflate; recycled cells keep their size.
            convertView.setLayoutParams(new AbsListView.LayoutParams(iImageWidth, iImageWidth));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecordInfo record = Records.get(position);
        holder.title.setText(record.Name);
        // Datum is read as milliseconds since the epoch and shown as day/month/year and 24-hour
        // time. A new formatter in the device locale is built on each bind.
        holder.StationDiscrption.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                .format(new Date(record.Datum)));
        // The byte count is turned into a short string with a unit, such as KB or MB.
        holder.TriangleLabelViewList.setPrimaryText(Formatter.formatShortFileSize(context, record.Size));
        // Both branches set an image, so a recycled cell never keeps the cover of the record it
        // showed before.
        if (record.Artwork != null) {
            holder.thumbnail.setImageBitmap(record.Artwork);
        } else {
            holder.thumbnail.setImageResource(R.drawable.no_cover);
        }
        // A null foreground clears a tint left on a recycled cell by a position that was selected
        // earlier.
        holder.card_view.setForeground(mSelectedItemsIds.get(position)
                ? new ColorDrawable(ContextCompat.getColor(context, R.color.colorControlActivated)) : null);
        return convertView;
    }

    /**
     * Holds one cell's lookups, made once per inflate. It is an inner class because it uses the
     * adapter's context to get the title font.
     */
    class ViewHolder {
        CardView card_view;
        ImageView thumbnail;
        TextView title, StationDiscrption;
        TriangleLabelView TriangleLabelViewList;

        ViewHolder(View v) {
            card_view = v.findViewById(R.id.card_view);
            thumbnail = v.findViewById(R.id.thumbnail);
            title = v.findViewById(R.id.title);
            StationDiscrption = v.findViewById(R.id.StationDiscrption);
            TriangleLabelViewList = v.findViewById(R.id.TriangleLabelViewList);
            // A tap plays the file and a long press selects it; these views have no job here.
            v.findViewById(R.id.ImageView_is_playing).setVisibility(View.GONE);
            v.findViewById(R.id.imageView_playlist).setVisibility(View.GONE);
            title.setTypeface(Database.GetFont(context));
        }
    }
}
