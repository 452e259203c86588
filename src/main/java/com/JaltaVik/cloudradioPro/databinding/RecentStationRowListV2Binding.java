/*
 * Holds typed references to the nine views of one recent_station_row_list_v2 row, obtained through
 * inflate or bind. inflate creates the row from the layout and hands its root to bind. bind looks
 * up each child by ID in a fixed order and throws a NullPointerException naming the first one that
 * is absent, so a returned instance never holds a null view. The row's top view must be a
 * FrameLayout, because bind casts it before constructing the binding.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

import jp.shts.android.library.TriangleLabelView;

public final class RecentStationRowListV2Binding implements ViewBinding {
  /**
   * Top view of the row. Unlike the other fields, it is not searched by ID; it is the argument
   * that was passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ImageViewFavourites;

  @NonNull
  public final ImageView ImageViewIsPlaying;

  @NonNull
  public final TextView StationDiscrption;

  @NonNull
  public final TextView StationFreq;

  @NonNull
  public final TriangleLabelView TriangleLabelViewList;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout linearLayoutStreamDetails;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  private RecentStationRowListV2Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView ImageViewFavourites, @NonNull ImageView ImageViewIsPlaying,
      @NonNull TextView StationDiscrption, @NonNull TextView StationFreq,
      @NonNull TriangleLabelView TriangleLabelViewList, @NonNull CardView cardView,
      @NonNull LinearLayout linearLayoutStreamDetails, @NonNull ImageView thumbnail,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.ImageViewFavourites = ImageViewFavourites;
    this.ImageViewIsPlaying = ImageViewIsPlaying;
    this.StationDiscrption = StationDiscrption;
    this.StationFreq = StationFreq;
    this.TriangleLabelViewList = TriangleLabelViewList;
    this.cardView = cardView;
    this.linearLayoutStreamDetails = linearLayoutStreamDetails;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentStationRowListV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater even when a parent is given, so the returned view is the row
   * itself, with layout params taken from parent. Attachment happens afterwards only if requested,
   * and then parent must be non-null.
   */
  @NonNull
  public static RecentStationRowListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recent_station_row_list_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentStationRowListV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so breaking out of the block leaves the missing view's ID in
    // it. With card_view absent, for example, the five views before it are found, the break runs
    // with id equal to R.id.card_view, and nothing after it is searched.
    missingId: {
      id = R.id.ImageView_favourites;
      ImageView ImageViewFavourites = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewFavourites == null) {
        break missingId;
      }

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

      id = R.id.StationFreq;
      TextView StationFreq = ViewBindings.findChildViewById(rootView, id);
      if (StationFreq == null) {
        break missingId;
      }

      id = R.id.TriangleLabelViewList;
      TriangleLabelView TriangleLabelViewList = ViewBindings.findChildViewById(rootView, id);
      if (TriangleLabelViewList == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.linearLayoutStreamDetails;
      LinearLayout linearLayoutStreamDetails = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutStreamDetails == null) {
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

      // The cast requires the row's top view to be a FrameLayout. Any other type throws
      // ClassCastException here rather than the missing-view error.
      return new RecentStationRowListV2Binding((FrameLayout) rootView, ImageViewFavourites,
          ImageViewIsPlaying, StationDiscrption, StationFreq, TriangleLabelViewList, cardView,
          linearLayoutStreamDetails, thumbnail, title);
    }
    // Turns the numeric ID stored in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
