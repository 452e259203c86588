/*
 * Holds typed references to the child views of the activity_car_mode_base layout, whose root is a
 * LinearLayout. inflate builds the tree from the resource and hands it to bind, and bind can also
 * be called directly on a tree built elsewhere. bind resolves eight ids in a fixed order and
 * throws on the first one missing, so a returned instance has all eight fields set.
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

public final class ActivityCarModeBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView RadioTitle;

  @NonNull
  public final TextView TitleSong;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final LinearLayout exitCarMode;

  @NonNull
  public final LinearLayout favourite;

  @NonNull
  public final LinearLayout recent;

  @NonNull
  public final LinearLayout transitionsContainer;

  @NonNull
  public final LinearLayout userStation;

  /**
   * Private and called only from bind, after every lookup has returned a view.
   */
  private ActivityCarModeBaseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView RadioTitle, @NonNull TextView TitleSong, @NonNull ImageView btnPlay,
      @NonNull LinearLayout exitCarMode, @NonNull LinearLayout favourite,
      @NonNull LinearLayout recent, @NonNull LinearLayout transitionsContainer,
      @NonNull LinearLayout userStation) {
    this.rootView = rootView;
    this.RadioTitle = RadioTitle;
    this.TitleSong = TitleSong;
    this.btnPlay = btnPlay;
    this.exitCarMode = exitCarMode;
    this.favourite = favourite;
    this.recent = recent;
    this.transitionsContainer = transitionsContainer;
    this.userStation = userStation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarModeBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent and without attaching it. Attaching getRoot() is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarModeBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching happens in the addView below, so a
    // parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_car_mode_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarModeBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Checks run from RadioTitle to user_station, and only the first failure is reported. If both
    // btnPlay and recent are missing, the message names btnPlay and says nothing about recent.
    missingId: {
      id = R.id.RadioTitle;
      TextView RadioTitle = ViewBindings.findChildViewById(rootView, id);
      if (RadioTitle == null) {
        break missingId;
      }

      id = R.id.TitleSong;
      TextView TitleSong = ViewBindings.findChildViewById(rootView, id);
      if (TitleSong == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      // The resource entry is exit_car_mode, while the field is exitCarMode. Searching the layout
      // means using the underscore form, as with transitions_container and user_station.
      id = R.id.exit_car_mode;
      LinearLayout exitCarMode = ViewBindings.findChildViewById(rootView, id);
      if (exitCarMode == null) {
        break missingId;
      }

      id = R.id.favourite;
      LinearLayout favourite = ViewBindings.findChildViewById(rootView, id);
      if (favourite == null) {
        break missingId;
      }

      id = R.id.recent;
      LinearLayout recent = ViewBindings.findChildViewById(rootView, id);
      if (recent == null) {
        break missingId;
      }

      id = R.id.transitions_container;
      LinearLayout transitionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (transitionsContainer == null) {
        break missingId;
      }

      id = R.id.user_station;
      LinearLayout userStation = ViewBindings.findChildViewById(rootView, id);
      if (userStation == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all eight lookups pass. A root of another class
      // therefore fails here with ClassCastException, not the missing-view message.
      return new ActivityCarModeBaseBinding((LinearLayout) rootView, RadioTitle, TitleSong, btnPlay,
          exitCarMode, favourite, recent, transitionsContainer, userStation);
    }
    // Resolves the failing id to its resource name for the message, so the log names the view
    // instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
