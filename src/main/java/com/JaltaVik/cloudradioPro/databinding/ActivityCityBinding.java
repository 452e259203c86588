/*
 * Binds the activity_city layout, whose root is a LinearLayout, to typed fields for a flag image,
 * a help image, a city list and a region name label. inflate builds the tree from the resource and
 * passes it to bind, which can also wrap a tree built elsewhere. bind looks up the four ids in
 * order and throws on the first one absent, so a constructed instance never has an empty field.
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

public final class ActivityCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewFlagCountry;

  @NonNull
  public final ImageView imageViewHelp;

  @NonNull
  public final ListView listViewCities;

  @NonNull
  public final TextView textViewRegionName;

  private ActivityCityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewFlagCountry, @NonNull ImageView imageViewHelp,
      @NonNull ListView listViewCities, @NonNull TextView textViewRegionName) {
    this.rootView = rootView;
    this.imageViewFlagCountry = imageViewFlagCountry;
    this.imageViewHelp = imageViewHelp;
    this.listViewCities = listViewCities;
    this.textViewRegionName = textViewRegionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching is done separately below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The order is flag, help, list, then region name. If the list and the label are both absent,
    // only listView_cities appears in the message.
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

      id = R.id.listView_cities;
      // findChildViewById is generic, so the cast happens at this assignment. A view of another
      // class under this id raises ClassCastException instead of the missing-view error.
      ListView listViewCities = ViewBindings.findChildViewById(rootView, id);
      if (listViewCities == null) {
        break missingId;
      }

      id = R.id.textView_region_name;
      TextView textViewRegionName = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegionName == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root cast to LinearLayout can still fail
      // here if the layout's root class differs.
      return new ActivityCityBinding((LinearLayout) rootView, imageViewFlagCountry, imageViewHelp,
          listViewCities, textViewRegionName);
    }
    // The numeric id is turned into its package:type/entry name, so the exception names the view
    // that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
