/*
 * Gives typed access to the views of the single_station_layout resource. inflate builds the view
 * tree and passes its root to bind. bind looks up seven child views by id and casts the root to
 * RelativeLayout. If any child is missing, bind throws a NullPointerException that names the first
 * missing id. Every field is final and is set once by the private constructor, so an instance
 * exists only when every view was found.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

import jp.shts.android.library.TriangleLabelView;

public final class SingleStationLayoutBinding implements ViewBinding {
  /**
   * This root object is also stored in RelativeLayoutSingleStation, so both fields refer to the
   * same view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ImageViewCountry;

  @NonNull
  public final ImageView ImageViewFavourites;

  @NonNull
  public final ImageView ImageViewIsPlaying;

  @NonNull
  public final ProgressBar ProgressBarLoading;

  @NonNull
  public final RelativeLayout RelativeLayoutSingleStation;

  @NonNull
  public final TriangleLabelView TriangleLabelViewList;

  @NonNull
  public final TextView textVieStationDescription;

  @NonNull
  public final TextView textVieStationName;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view.
   */
  private SingleStationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ImageViewCountry, @NonNull ImageView ImageViewFavourites,
      @NonNull ImageView ImageViewIsPlaying, @NonNull ProgressBar ProgressBarLoading,
      @NonNull RelativeLayout RelativeLayoutSingleStation,
      @NonNull TriangleLabelView TriangleLabelViewList,
      @NonNull TextView textVieStationDescription, @NonNull TextView textVieStationName) {
    this.rootView = rootView;
    this.ImageViewCountry = ImageViewCountry;
    this.ImageViewFavourites = ImageViewFavourites;
    this.ImageViewIsPlaying = ImageViewIsPlaying;
    this.ProgressBarLoading = ProgressBarLoading;
    this.RelativeLayoutSingleStation = RelativeLayoutSingleStation;
    this.TriangleLabelViewList = TriangleLabelViewList;
    this.textVieStationDescription = textVieStationDescription;
    this.textVieStationName = textVieStationName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleStationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleStationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root, and the
    // parent only supplies layout params. Attaching is done by hand below. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.single_station_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing view is reported either way.
    return bind(root);
  }

  @NonNull
  public static SingleStationLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ImageViewCountry;
      // findChildViewById returns null when no view has this id. Its result is cast to the
      // declared type on assignment, so a view with this id but a different class throws
      // ClassCastException instead.
      ImageView ImageViewCountry = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewCountry == null) {
        break missingId;
      }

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

      id = R.id.ProgressBarLoading;
      ProgressBar ProgressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (ProgressBarLoading == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a RelativeLayout. It runs after the
      // first four lookups, so those must pass before the root's type is checked at all.
      RelativeLayout RelativeLayoutSingleStation = (RelativeLayout) rootView;

      id = R.id.TriangleLabelViewList;
      TriangleLabelView TriangleLabelViewList = ViewBindings.findChildViewById(rootView, id);
      if (TriangleLabelViewList == null) {
        break missingId;
      }

      id = R.id.textVie_station_description;
      TextView textVieStationDescription = ViewBindings.findChildViewById(rootView, id);
      if (textVieStationDescription == null) {
        break missingId;
      }

      id = R.id.textVie_station_name;
      TextView textVieStationName = ViewBindings.findChildViewById(rootView, id);
      if (textVieStationName == null) {
        break missingId;
      }

      // All seven child lookups succeeded here, so every field of the new binding is non-null.
      return new SingleStationLayoutBinding((RelativeLayout) rootView, ImageViewCountry,
          ImageViewFavourites, ImageViewIsPlaying, ProgressBarLoading, RelativeLayoutSingleStation,
          TriangleLabelViewList, textVieStationDescription, textVieStationName);
    }
    // id still holds the lookup that failed. For example, if ImageView_is_playing is absent, the
    // first two lookups pass and the third breaks out, so the message ends with the resource name
    // of R.id.ImageView_is_playing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
