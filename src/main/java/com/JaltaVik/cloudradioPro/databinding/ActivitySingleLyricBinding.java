/*
 * Binds the views of R.layout.activity_single_lyric into one object that holds the RelativeLayout
 * root, an image view and two text views. The inflate overloads inflate the layout and pass its
 * root to bind. bind returns the binding only when all three children are found, and otherwise
 * throws with the missing id.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivitySingleLyricBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ImageViewCover;

  @NonNull
  public final TextView textVieArtist;

  @NonNull
  public final TextView textViewSong;

  private ActivitySingleLyricBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ImageViewCover, @NonNull TextView textVieArtist,
      @NonNull TextView textViewSong) {
    this.rootView = rootView;
    this.ImageViewCover = ImageViewCover;
    this.textVieArtist = textVieArtist;
    this.textViewSong = textViewSong;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleLyricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleLyricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the RelativeLayout root itself is returned for bind; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_single_lyric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleLyricBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break keeps the first missing one. For example, if only
    // textVie_Artist is absent, ImageViewCover is found first, id stops at R.id.textVie_Artist,
    // and the message names it.
    missingId: {
      id = R.id.ImageViewCover;
      ImageView ImageViewCover = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewCover == null) {
        break missingId;
      }

      id = R.id.textVie_Artist;
      TextView textVieArtist = ViewBindings.findChildViewById(rootView, id);
      if (textVieArtist == null) {
        break missingId;
      }

      id = R.id.textView_Song;
      TextView textViewSong = ViewBindings.findChildViewById(rootView, id);
      if (textViewSong == null) {
        break missingId;
      }

      // The root is cast only after all three children were found, so a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new ActivitySingleLyricBinding((RelativeLayout) rootView, ImageViewCover, textVieArtist,
          textViewSong);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
