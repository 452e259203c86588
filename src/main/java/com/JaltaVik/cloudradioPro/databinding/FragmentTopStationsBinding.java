/*
 * Wraps the fragment_top_stations layout, whose only bound view is its FrameLayout root; inflate
 * creates the tree and bind wraps the root without any child lookups.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.JaltaVik.cloudradioPro.R;

public final class FragmentTopStationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentTopStationsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopStationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopStationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_top_stations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopStationsBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, this null test is the only check, and the cast below fails
    // with ClassCastException if the root is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentTopStationsBinding((FrameLayout) rootView);
  }
}
