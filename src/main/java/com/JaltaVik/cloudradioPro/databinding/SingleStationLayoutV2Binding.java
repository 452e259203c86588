/*
 * Gives typed access to the views of the single_station_layout_v2 resource, whose root is a
 * FrameLayout. inflate creates the tree and hands its root to bind. bind looks up ten required
 * child views in a fixed order and throws a NullPointerException naming the first id it cannot
 * find. The root is cast to FrameLayout only in the final constructor call, after all ten lookups
 * succeed. The returned instance holds final references that stay valid as long as the inflated
 * tree does.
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

public final class SingleStationLayoutV2Binding implements ViewBinding {
  /**
   * Exposed through getRoot. It is cast to FrameLayout only when the binding is built, so a wrong
   * root type shows up as ClassCastException only once every child was found.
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
  public final TriangleLabelView TriangleLabelViewNewStation;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout linearLayoutStreamDetails;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * This constructor is private; only bind creates instances, after every required view has been
   * located.
   */
  private SingleStationLayoutV2Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView ImageViewFavourites, @NonNull ImageView ImageViewIsPlaying,
      @NonNull TextView StationDiscrption, @NonNull TextView StationFreq,
      @NonNull TriangleLabelView TriangleLabelViewList,
      @NonNull TriangleLabelView TriangleLabelViewNewStation, @NonNull CardView cardView,
      @NonNull LinearLayout linearLayoutStreamDetails, @NonNull ImageView thumbnail,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.ImageViewFavourites = ImageViewFavourites;
    this.ImageViewIsPlaying = ImageViewIsPlaying;
    this.StationDiscrption = StationDiscrption;
    this.StationFreq = StationFreq;
    this.TriangleLabelViewList = TriangleLabelViewList;
    this.TriangleLabelViewNewStation = TriangleLabelViewNewStation;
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
  public static SingleStationLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent with no attaching, so the root is returned detached and without a
    // container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleStationLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here, so root is the layout's own root and not the
    // parent. Attaching happens below only on request, and a true attachToParent with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.single_station_layout_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleStationLayoutV2Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // ImageView_favourites and ImageView_is_playing are the same R.id constants that
      // SingleStationLayoutBinding looks up, so code working with either layout can reach these
      // two views by the same ids.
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

      // Each lookup's result is cast to its declared type on assignment. A view with this id of
      // another class throws ClassCastException, not the missing-view error.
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

      id = R.id.TriangleLabelView_newStation;
      TriangleLabelView TriangleLabelViewNewStation = ViewBindings.findChildViewById(rootView, id);
      if (TriangleLabelViewNewStation == null) {
        break missingId;
      }

      // CardView is an androidx class, so the layout must declare that exact class (or a subclass)
      // under card_view for this assignment to succeed.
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

      // Reached only when all ten lookups succeeded. If the root is not a FrameLayout, this cast
      // throws ClassCastException.
      return new SingleStationLayoutV2Binding((FrameLayout) rootView, ImageViewFavourites,
          ImageViewIsPlaying, StationDiscrption, StationFreq, TriangleLabelViewList,
          TriangleLabelViewNewStation, cardView, linearLayoutStreamDetails, thumbnail, title);
    }
    // id names the lookup that broke out. For example, if only thumbnail is absent, the first
    // eight lookups pass and the message ends with the resource name for R.id.thumbnail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
