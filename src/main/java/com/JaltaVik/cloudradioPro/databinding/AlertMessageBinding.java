/*
 * Wraps the alert_message layout, whose ScrollView root has no required children, so bind only
 * checks and casts the root and exposes it through getRoot.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.JaltaVik.cloudradioPro.R;

/**
 * A view binding class for the XML layout file named
 * <code>res/layout/alert_message.xml</code>.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean) for programmatically inflating views.
 * @see #bind(View) for binding an already-inflated view.
 */
public final class AlertMessageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private AlertMessageBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertMessageBinding bind(@NonNull View rootView) {
    // The explicit check is needed because no child lookup touches rootView here; without it, a
    // null root would pass the cast and produce a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ScrollView throws ClassCastException here.
    return new AlertMessageBinding((ScrollView) rootView);
  }
}
