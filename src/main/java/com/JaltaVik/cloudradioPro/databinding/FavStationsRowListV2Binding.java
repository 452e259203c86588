/*
 * Wraps the fav_stations_row_list_v2 layout in an object whose public fields point at its ten
 * required child views. inflate loads the layout, optionally attaches it to a parent, and
 * delegates to bind. bind looks up each child by id in a fixed order and builds the object only
 * when every one exists. If any child is absent, it throws a NullPointerException naming the first
 * missing id, so a partial binding never exists. Compared with the grid row, this list row also
 * needs a playlist image and a stream details container.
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

public final class FavStationsRowListV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ImageViewIsPlaying;

  @NonNull
  public final ImageView ImageViewReorder;

  @NonNull
  public final TextView StationDiscrption;

  @NonNull
  public final TextView StationFreq;

  @NonNull
  public final TriangleLabelView TriangleLabelViewList;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageViewPlaylist;

  /**
   * This field is typed LinearLayout. If the layout used another container type under this id, the
   * assignment in bind would fail with ClassCastException.
   */
  @NonNull
  public final LinearLayout linearLayoutStreamDetails;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private and is called only at the end of bind. All eleven references, the
   * root included, are stored once and are final.
   */
  private FavStationsRowListV2Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView ImageViewIsPlaying, @NonNull ImageView ImageViewReorder,
      @NonNull TextView StationDiscrption, @NonNull TextView StationFreq,
      @NonNull TriangleLabelView TriangleLabelViewList, @NonNull CardView cardView,
      @NonNull ImageView imageViewPlaylist, @NonNull LinearLayout linearLayoutStreamDetails,
      @NonNull ImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.ImageViewIsPlaying = ImageViewIsPlaying;
    this.ImageViewReorder = ImageViewReorder;
    this.StationDiscrption = StationDiscrption;
    this.StationFreq = StationFreq;
    this.TriangleLabelViewList = TriangleLabelViewList;
    this.cardView = cardView;
    this.imageViewPlaylist = imageViewPlaylist;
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
  public static FavStationsRowListV2Binding inflate(@NonNull LayoutInflater inflater) {
    // This overload delegates with a null parent and no attachment, so the row carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavStationsRowListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but with attachToRoot false yields correct layout params
    // without adding the view. The optional add that follows requires parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fav_stations_row_list_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavStationsRowListV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of the lookups decides which id is reported. The first null wins, and the views
      // after it are never searched.
      id = R.id.ImageView_is_playing;
      ImageView ImageViewIsPlaying = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewIsPlaying == null) {
        break missingId;
      }

      id = R.id.ImageViewReorder;
      ImageView ImageViewReorder = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewReorder == null) {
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

      id = R.id.imageView_playlist;
      ImageView imageViewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPlaylist == null) {
        break missingId;
      }

      // As a worked case, if only this container were missing, the seven earlier lookups would
      // succeed, id would be R.id.linearLayoutStreamDetails at the break, and the exception would
      // name that id.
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

      // The cast makes a root that is not a FrameLayout throw ClassCastException here.
      return new FavStationsRowListV2Binding((FrameLayout) rootView, ImageViewIsPlaying,
          ImageViewReorder, StationDiscrption, StationFreq, TriangleLabelViewList, cardView,
          imageViewPlaylist, linearLayoutStreamDetails, thumbnail, title);
    }
    // id is still the value that triggered the break, so the exception text names exactly the view
    // that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
