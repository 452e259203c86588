/*
 * Binds the activity_fulllyric layout, a LinearLayout root holding one ImageView and three
 * TextViews, to typed fields. Both inflate methods end in bind, which looks up the four children
 * by id. It builds an instance only when all four are present, so a holder never carries a null
 * field.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivityFulllyricBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewLyricCover;

  @NonNull
  public final TextView textViewFullLyrics;

  @NonNull
  public final TextView textViewLyricArtist;

  @NonNull
  public final TextView textViewLyricSong;

  /**
   * Private, so bind is the only way to get an instance, and each field is set once here.
   */
  private ActivityFulllyricBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewLyricCover, @NonNull TextView textViewFullLyrics,
      @NonNull TextView textViewLyricArtist, @NonNull TextView textViewLyricSong) {
    this.rootView = rootView;
    this.imageViewLyricCover = imageViewLyricCover;
    this.textViewFullLyrics = textViewFullLyrics;
    this.textViewLyricArtist = textViewLyricArtist;
    this.textViewLyricSong = textViewLyricSong;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFulllyricBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; the caller
    // attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFulllyricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_fulllyric, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must not be null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFulllyricBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.imageView_lyric_cover;
      ImageView imageViewLyricCover = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLyricCover == null) {
        break missingId;
      }

      id = R.id.textView_full_lyrics;
      TextView textViewFullLyrics = ViewBindings.findChildViewById(rootView, id);
      if (textViewFullLyrics == null) {
        break missingId;
      }

      id = R.id.textView_lyric_Artist;
      TextView textViewLyricArtist = ViewBindings.findChildViewById(rootView, id);
      if (textViewLyricArtist == null) {
        break missingId;
      }

      id = R.id.textView_lyric_Song;
      TextView textViewLyricSong = ViewBindings.findChildViewById(rootView, id);
      if (textViewLyricSong == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityFulllyricBinding((LinearLayout) rootView, imageViewLyricCover,
          textViewFullLyrics, textViewLyricArtist, textViewLyricSong);
    }
    // Reached only by a break, so id holds the first missing id in lookup order: if both
    // textView_full_lyrics and textView_lyric_Song are absent, the message names
    // textView_full_lyrics.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
