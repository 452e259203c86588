/*
 * Shows lyric entries as list rows of artist and song text, and recycles rows through a ViewHolder
 * kept in each view's tag. Only the two-argument constructor sets the list and the context that
 * getCount, getItem and getView read.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.LyricsV2;

import java.util.List;

public class SingleLyric extends BaseAdapter{



    List<LyricsV2> lyric;

    Context context;
    public SingleLyric()
    {

    }

    public SingleLyric(Context context,List<LyricsV2>lyricsV2)
    {
        // The list is stored by reference, so the rows follow whatever the caller's list holds.
        lyric=lyricsV2;
        this.context=context;
        Log.e("SingleLyric", " SingleLyric Running");
    }


    @Override
    public int getCount() {
        return lyric.size();
    }

    @Override
    public Object getItem(int position) {
        return lyric.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and given a holder only when there is no view to recycle.
        if(convertview==null)
        {
            LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertview=inflater.inflate(R.layout.activity_single_lyric, parent,false);
            viewHolder = new ViewHolder(convertview);
            convertview.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder) convertview.getTag();

        }
        LyricsV2 L=lyric.get(position);

        viewHolder.textVie_Artist.setText(L.Artist);
        viewHolder.textView_Song.setText(L.Song);

        return convertview;

    }
    /**
     * Keeps a row's child views, found once per inflated row, so binding skips repeated lookups.
     */
    class ViewHolder
    {
        TextView textVie_Artist;
        TextView textView_Song;
        ImageView  ImageViewCover;
        public ViewHolder(View base) {
            textVie_Artist=(TextView) base.findViewById(R.id.textVie_Artist);
            textView_Song=(TextView) base.findViewById(R.id.textView_Song);
            ImageViewCover =(ImageView) base.findViewById(R.id.ImageViewCover);
        }
    }
}
