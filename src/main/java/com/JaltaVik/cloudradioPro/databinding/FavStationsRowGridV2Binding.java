/*
 * Gives typed access to the eight required views of the fav_stations_row_grid_v2 layout. Callers
 * either inflate the layout through one of the two inflate methods or hand an existing root to
 * bind; both paths end in bind. bind resolves children one by one by id and constructs the binding
 * only if none is missing. On the first absent view it stops and throws with that view's resource
 * name. The root is expected to be a FrameLayout, which getRoot returns typed as such.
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

public final class FavStationsRowGridV2Binding implements ViewBinding {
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
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * The constructor is reachable only from bind, once all eight lookups have returned non-null
   * views, so callers may use every public field without null checks.
   */
  private FavStationsRowGridV2Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView ImageViewIsPlaying, @NonNull ImageView ImageViewReorder,
      @NonNull TextView StationDiscrption, @NonNull TextView StationFreq,
      @NonNull TriangleLabelView TriangleLabelViewList, @NonNull CardView cardView,
      @NonNull ImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.ImageViewIsPlaying = ImageViewIsPlaying;
    this.ImageViewReorder = ImageViewReorder;
    this.StationDiscrption = StationDiscrption;
    this.StationFreq = StationFreq;
    this.TriangleLabelViewList = TriangleLabelViewList;
    this.cardView = cardView;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavStationsRowGridV2Binding inflate(@NonNull LayoutInflater inflater) {
    // This overload creates a detached row with no parent layout params. That is usable for
    // measuring or for adding to a container later by hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavStationsRowGridV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so that the parent only supplies layout params. Attachment is
    // decided by attachToParent in the next step, and that step needs a non-null parent when the
    // flag is true.
    View root = inflater.inflate(R.layout.fav_stations_row_grid_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavStationsRowGridV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The checks follow field order and stop at the first null. If, say, StationFreq were
      // missing, id would equal R.id.StationFreq when the block is left. TriangleLabelViewList,
      // card_view, thumbnail and title would not be looked up.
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

      // The cast means a root of any other view type fails with ClassCastException rather than
      // with the missing-view message.
      return new FavStationsRowGridV2Binding((FrameLayout) rootView, ImageViewIsPlaying,
          ImageViewReorder, StationDiscrption, StationFreq, TriangleLabelViewList, cardView,
          thumbnail, title);
    }
    // This line is reached only when a lookup broke out of the labelled block. id still holds the
    // failing id, and getResourceName converts it into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
