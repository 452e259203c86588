/*
 * Binds the views of R.layout.activity_regions into one object that holds the root LinearLayout
 * and a final field for each required child: two image views, a list view and a text view. Callers
 * either inflate the layout through an inflate overload, which ends in bind, or hand an already
 * inflated root to bind. getRoot then returns that root. If a child is absent, bind throws an
 * exception that names the id rather than returning a partly filled binding.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivityRegionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewFlagCountry;

  @NonNull
  public final ImageView imageViewHelp;

  @NonNull
  public final ListView listViewRegions;

  @NonNull
  public final TextView textViewCountryName2;

  private ActivityRegionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewFlagCountry, @NonNull ImageView imageViewHelp,
      @NonNull ListView listViewRegions, @NonNull TextView textViewCountryName2) {
    this.rootView = rootView;
    this.imageViewFlagCountry = imageViewFlagCountry;
    this.imageViewHelp = imageViewHelp;
    this.listViewRegions = listViewRegions;
    this.textViewCountryName2 = textViewCountryName2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root itself; true would return parent
    // instead, and bind would search the wrong view. parent is still passed so the root gets its
    // layout params from it. Attaching is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_regions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegionsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the first required view
    // that was not found. For example, if only listView_regions is missing, both image views are
    // found and id ends as R.id.listView_regions, which the message below then names.
    missingId: {
      id = R.id.imageView_flag_country;
      ImageView imageViewFlagCountry = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFlagCountry == null) {
        break missingId;
      }

      id = R.id.imageView_Help;
      ImageView imageViewHelp = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHelp == null) {
        break missingId;
      }

      id = R.id.listView_regions;
      ListView listViewRegions = ViewBindings.findChildViewById(rootView, id);
      if (listViewRegions == null) {
        break missingId;
      }

      id = R.id.textView_country_name2;
      TextView textViewCountryName2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountryName2 == null) {
        break missingId;
      }

      return new ActivityRegionsBinding((LinearLayout) rootView, imageViewFlagCountry,
          imageViewHelp, listViewRegions, textViewCountryName2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
