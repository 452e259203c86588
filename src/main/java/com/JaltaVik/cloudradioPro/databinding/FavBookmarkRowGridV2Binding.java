/*
 * Inflates fav_bookmark_row_grid_v2, a cell built from a CardView, images, two text views and a
 * TriangleLabelView from jp.shts, and binds its seven child views to public fields. Both inflate
 * overloads end in bind, which fetches the children in a fixed order and throws
 * NullPointerException naming the first one absent. The root is cast to FrameLayout only after
 * every lookup succeeds.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

import jp.shts.android.library.TriangleLabelView;

/**
 * Only bind reaches the private constructor, so all seven view fields and rootView are non-null
 * and never reassigned.
 */
public final class FavBookmarkRowGridV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ImageViewIsPlaying;

  @NonNull
  public final TextView StationDiscrption;

  @NonNull
  public final TriangleLabelView TriangleLabelViewList;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageViewPlaylist;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  private FavBookmarkRowGridV2Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView ImageViewIsPlaying, @NonNull TextView StationDiscrption,
      @NonNull TriangleLabelView TriangleLabelViewList, @NonNull CardView cardView,
      @NonNull ImageView imageViewPlaylist, @NonNull ImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.ImageViewIsPlaying = ImageViewIsPlaying;
    this.StationDiscrption = StationDiscrption;
    this.TriangleLabelViewList = TriangleLabelViewList;
    this.cardView = cardView;
    this.imageViewPlaylist = imageViewPlaylist;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavBookmarkRowGridV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavBookmarkRowGridV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater takes only layout params from parent; the add below
    // happens on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fav_bookmark_row_grid_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavBookmarkRowGridV2Binding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID left in "id".
    int id;
    missingId: {
      // Lookups run in declaration order, starting with ImageView_is_playing; if it and title are
      // both absent, only ImageView_is_playing is named because the block is left at the first
      // failure.
      id = R.id.ImageView_is_playing;
      ImageView ImageViewIsPlaying = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewIsPlaying == null) {
        break missingId;
      }

      id = R.id.StationDiscrption;
      TextView StationDiscrption = ViewBindings.findChildViewById(rootView, id);
      if (StationDiscrption == null) {
        break missingId;
      }

      id = R.id.TriangleLabelViewList;
      // findChildViewById returns whatever view carries this ID, and the assignment casts it to
      // TriangleLabelView, so a different view class under TriangleLabelViewList throws
      // ClassCastException here instead of the missing-view error.
      TriangleLabelView TriangleLabelViewList = ViewBindings.findChildViewById(rootView, id);
      if (TriangleLabelViewList == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageView_playlist;
      ImageView imageViewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPlaylist == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a wrongly typed root is reported only when all seven
      // children exist.
      return new FavBookmarkRowGridV2Binding((FrameLayout) rootView, ImageViewIsPlaying,
          StationDiscrption, TriangleLabelViewList, cardView, imageViewPlaylist, thumbnail, title);
    }
    // For example, with no view of id card_view the message ends in
    // "com.JaltaVik.cloudradioPro:id/card_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
