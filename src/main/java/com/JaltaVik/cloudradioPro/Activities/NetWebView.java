/*
 * Turns one text extra into a search page in a WebView: a "song" extra opens a video search,
 * otherwise the "lyrics" extra opens a lyrics web search, and the text becomes the title.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.JaltaVik.cloudradioPro.databinding.ActivityYoutubeWebViewBinding;

/**
 * Shows a web search in the app: the videos of the "song" extra, or the lyrics of the "lyrics"
 * extra.
 */
public class NetWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityYoutubeWebViewBinding binding = ActivityYoutubeWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String song = getIntent().getStringExtra("song");
        String query = song != null ? song : getIntent().getStringExtra("lyrics");
        // Uri.encode percent-escapes the text, so "a b" goes into the query as a%20b.
        String url = song != null ? "https://www.youtube.com/results?search_query=" + Uri.encode(query)
                : "http://www.google.com/search?q=lyrics+" + Uri.encode(query);
        binding.webnewsName.setText(query);
        // Without a client of its own, a WebView hands link clicks to another app.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(url);
    }
}
