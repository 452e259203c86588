/*
 * Binds activity_main_bottom_menu: a CoordinatorLayout root holding a FrameLayout and a Material
 * Components BottomNavigationView. Both inflate methods end in bind. bind requires both children
 * and throws a NullPointerException naming the first missing id.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBottomMenuBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Bound to id frame_container; non-null for the holder's whole lifetime.
   */
  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Bound to id navigation; the typed assignment in bind needs the layout to declare a
   * BottomNavigationView there.
   */
  @NonNull
  public final BottomNavigationView navigation;

  private ActivityMainBottomMenuBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull BottomNavigationView navigation) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller attaches the root, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it by hand below.
    View root = inflater.inflate(R.layout.activity_main_bottom_menu, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBottomMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // frame_container is checked first, so if both children are missing the message names
      // frame_container.
      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      // The cast assumes a CoordinatorLayout root and throws ClassCastException otherwise.
      return new ActivityMainBottomMenuBinding((CoordinatorLayout) rootView, frameContainer,
          navigation);
    }
    // Reached only through a break; id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
