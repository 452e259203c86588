package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.data.Genre;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

/**
 * The genres as grid cells: the genre's picture and its name in the user's language.
 */
public class SingleViewGenre extends BaseAdapter {

    private final Context context;
    private final List<Genre> genres;

    public SingleViewGenre(Context context, List<Genre> genres) {
        this.context = context;
        this.genres = genres;
    }

    @Override
    public int getCount() {
        return genres.size();
    }

    @Override
    public Object getItem(int position) {
        return genres.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.singleview_genre_layout, parent, false);
        }
        Genre genre = genres.get(position);
        ((TextView) convertView.findViewById(R.id.textViewGenre)).setText(genre.lang);
        // The picture is named by the lower-cased genre id, as in the genre list of the explore
        // screen.
        String url = "http://radio-images.example/genres/" + genre.genre_id.toLowerCase(Locale.ROOT) + ".png";
        Glide.with(context).load(url).placeholder(R.drawable.default_genre)
                .into((ImageView) convertView.findViewById(R.id.ImageViewGenre));
        return convertView;
    }
}
