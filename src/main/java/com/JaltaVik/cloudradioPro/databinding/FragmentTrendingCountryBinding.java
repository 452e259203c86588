/*
 * Wraps the fragment_trending_country layout in typed references to two inner LinearLayouts and a
 * spinner, with a LinearLayout root. inflate builds the view tree and hands its root to bind,
 * which resolves the three ids in order and throws naming the first absent view; bindings are
 * created only there, so every field is non-null once returned.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class FragmentTrendingCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutContentAlarm;

  @NonNull
  public final LinearLayout LinearLayoutFilterContent;

  @NonNull
  public final Spinner spinnerCountryChoose;

  private FragmentTrendingCountryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutContentAlarm,
      @NonNull LinearLayout LinearLayoutFilterContent, @NonNull Spinner spinnerCountryChoose) {
    this.rootView = rootView;
    this.LinearLayoutContentAlarm = LinearLayoutContentAlarm;
    this.LinearLayoutFilterContent = LinearLayoutFilterContent;
    this.spinnerCountryChoose = spinnerCountryChoose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrendingCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrendingCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the attach step is done by hand below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_trending_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrendingCountryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Example: if LinearLayout_filter_content is missing, the first lookup succeeds, the second
    // breaks with id at that resource, and the spinner lookup never runs.
    missingId: {
      id = R.id.LinearLayout_content_alarm;
      LinearLayout LinearLayoutContentAlarm = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutContentAlarm == null) {
        break missingId;
      }

      id = R.id.LinearLayout_filter_content;
      LinearLayout LinearLayoutFilterContent = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutFilterContent == null) {
        break missingId;
      }

      id = R.id.spinner_country_choose;
      Spinner spinnerCountryChoose = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountryChoose == null) {
        break missingId;
      }

      // Both inner layouts and the root share the LinearLayout type but come from different
      // sources: the two fields from id lookups, rootView from the caller.
      return new FragmentTrendingCountryBinding((LinearLayout) rootView, LinearLayoutContentAlarm,
          LinearLayoutFilterContent, spinnerCountryChoose);
    }
    // Converts the failing id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
