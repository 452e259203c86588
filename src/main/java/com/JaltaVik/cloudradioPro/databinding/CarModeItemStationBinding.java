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
 * A view binding class for the XML layout file named
 * <code>res/layout/car_mode_item_station.xml</code>.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean) for programmatically inflating views.
 * @see #bind(View) for binding an already-inflated view.
 */
public final class CarModeItemStationBinding implements ViewBinding {
  /**
   * The root is a FrameLayout. The cardView field is a descendant found by id, not the root.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * <p>The view hierarchy represented by this binding is rooted at {@link #rootView} and is accessible
   * by its {@code id} in the following fields. These fields give direct access to nodes in this
   * hierarchy using only the static structure of this layout, but cannot handle any runtime changes
   * in the hierarchy such as those introduced by {@link ViewStub}, {@link
   * androidx.fragment.app.FragmentContainerView} and {@code <include>}.
   */
  @NonNull
  public final ImageView ImageViewFavourites;

  @NonNull
  public final ImageView ImageViewIsPlaying;

  @NonNull
  public final TextView StationDiscrption;

  @NonNull
  public final TextView StationFreq;

  /**
   * TriangleLabelView comes from the jp.shts library. The element with this id must be of that
   * type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TriangleLabelView TriangleLabelViewList;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * Private. Three ImageView and three TextView parameters repeat a type, so arguments swapped
   * within a type still compile. Keep the call in bind in this order.
   */
  private CarModeItemStationBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ImageViewFavourites, @NonNull ImageView ImageViewIsPlaying,
      @NonNull TextView StationDiscrption, @NonNull TextView StationFreq,
      @NonNull TriangleLabelView TriangleLabelViewList, @NonNull CardView cardView,
      @NonNull ImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.ImageViewFavourites = ImageViewFavourites;
    this.ImageViewIsPlaying = ImageViewIsPlaying;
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
  public static CarModeItemStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarModeItemStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_mode_item_station, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarModeItemStationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order. On a miss, id already holds the missing view's id and the
    // remaining lookups are skipped, so only the first missing view is named.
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

      // The FrameLayout cast runs only after all eight views were found. So a wrong root type is
      // reported only when no view is missing.
      return new CarModeItemStationBinding((FrameLayout) rootView, ImageViewFavourites,
          ImageViewIsPlaying, StationDiscrption, StationFreq, TriangleLabelViewList, cardView,
          thumbnail, title);
    }
    // Produces a message like "Missing required view with ID:
    // com.JaltaVik.cloudradioPro:id/StationFreq".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
