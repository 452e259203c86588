/*
 * Feeds a list widget with MyPlayListClass rows and keeps a position-keyed selection set for the
 * caller's selection mode. getView reuses a row through the ViewHolder stored in its tag, fills
 * name, date or path, size label and cover, and tints the card when its position is selected.
 * toggleSelection, removeSelection and remove each call notifyDataSetChanged so rows and tints
 * redraw, and callers read getSelectedIds to act on the chosen rows. Selections are kept by
 * position, and remove leaves the selection set as it is.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.util.Database;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.shts.android.library.TriangleLabelView;

/**
 * The files of my playlist: cover, name, date and size where known. Rows picked in the list's
 * selection mode are tinted.
 */
public class Single_PlayList extends BaseAdapter {

    private final Context context;
    private final List<MyPlayListClass> PlayList;
    /**
     * Maps a row position to true for picked rows; an unpicked position is simply absent, and get
     * returns false for it.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public Single_PlayList(Context context, List<MyPlayListClass> PlayList) {
        this.context = context;
        this.PlayList = PlayList;
    }

    @Override
    public int getCount() {
        return PlayList.size();
    }

    @Override
    public Object getItem(int position) {
        return PlayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a file across removals.
        return position;
    }

    public void remove(MyPlayListClass file) {
        // List.remove(Object) drops the first equal element; the selection set is not touched
        // here.
        PlayList.remove(file);
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // Example: toggling position 3 twice first puts 3 and then deletes it, so the set ends
        // empty instead of holding 3 as false.
        if (mSelectedItemsIds.get(position)) {
            mSelectedItemsIds.delete(position);
        } else {
            mSelectedItemsIds.put(position, true);
        }
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // A new array replaces the old one, so an array already handed out by getSelectedIds keeps
        // its old contents.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        // The live array is returned, not a copy, so later toggles show up in it.
        return mSelectedItemsIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates it and stores the holder in its tag; later calls take
        // the holder back from the tag and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.records_playlist_row_list_v2, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyPlayListClass file = PlayList.get(position);
        holder.title.setText(file.song_name);
        // A null Datum shows the file path instead; otherwise Datum is read as epoch milliseconds,
        // so 0 means 01/01/1970 00:00 UTC, shown in the device time zone.
        holder.StationDiscrption.setText(file.Datum == null ? file.path
                : new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(file.Datum)));
        // The label is hidden when Size is null and its old text is left; when Size is set,
        // formatShortFileSize turns the byte count into a short text with a unit.
        holder.TriangleLabelViewList.setVisibility(file.Size == null ? View.GONE : View.VISIBLE);
        if (file.Size != null) {
            holder.TriangleLabelViewList.setPrimaryText(Formatter.formatShortFileSize(context, file.Size));
        }
        // The cover is set on every bind, so a reused row never keeps the previous file's artwork.
        if (file.Artwork != null) {
            holder.thumbnail.setImageBitmap(file.Artwork);
        } else {
            holder.thumbnail.setImageResource(R.drawable.no_cover);
        }
        // Unpicked rows get a null foreground, which clears a tint left from the row's earlier
        // use.
        holder.card_view.setForeground(mSelectedItemsIds.get(position)
                ? new ColorDrawable(ContextCompat.getColor(context, R.color.colorControlActivated)) : null);
        return convertView;
    }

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
            // The font is set once per row view, when the view is made.
            title.setTypeface(Database.GetFont(context));
        }
    }
}
