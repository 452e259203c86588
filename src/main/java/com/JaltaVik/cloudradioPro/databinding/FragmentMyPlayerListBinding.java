/*
 * Binds the fragment_my_player_list layout, which exposes no child views: bind only checks that a
 * root was given and wraps it as a FrameLayout.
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

public final class FragmentMyPlayerListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMyPlayerListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPlayerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPlayerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_player_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No id lookups happen here; the only failures are a null rootView and a root that is not a
   * FrameLayout, which fails the cast with ClassCastException.
   */
  @NonNull
  public static FragmentMyPlayerListBinding bind(@NonNull View rootView) {
    // Nothing else dereferences rootView before the cast, and casting null succeeds, so without
    // this check a null root would yield a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentMyPlayerListBinding((FrameLayout) rootView);
  }
}
