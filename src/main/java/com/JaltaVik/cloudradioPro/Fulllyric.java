/*
 * Fills the base screen's Container with the lyrics layout and sets song, artist, lyrics text and
 * cover from the intent extras, hiding the bottom bar.
 */
package com.JaltaVik.cloudradioPro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows one song's lyrics: the extras "LyricSong", "LyricArtist", "LyricCovertArtUrl" and "Lyric".
 */
public class Fulllyric extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout item = (LinearLayout) findViewById(R.id.Container);
        View footer = findViewById(R.id.footerLinearLayout);
        // findViewById returns null when no view has this id, so the check keeps a layout without
        // the bar from crashing.
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
        // Given a root, inflate attaches the layout to item and returns item, so the lookups below
        // search inside the Container.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_fulllyric, item);
        ((TextView) view.findViewById(R.id.textView_lyric_Song)).setText(getIntent().getStringExtra("LyricSong"));
        ((TextView) view.findViewById(R.id.textView_lyric_Artist)).setText(getIntent().getStringExtra("LyricArtist"));
        ((TextView) view.findViewById(R.id.textView_full_lyrics)).setText(getIntent().getStringExtra("Lyric"));
        Glide.with(this).load(getIntent().getStringExtra("LyricCovertArtUrl")).placeholder(R.drawable.no_cover)
                .into((ImageView) view.findViewById(R.id.imageView_lyric_cover));
    }
}
