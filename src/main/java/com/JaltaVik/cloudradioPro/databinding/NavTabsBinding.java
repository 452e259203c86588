/*
 * Gives typed access to the views of one navigation tab: a LinearLayout root holding an icon
 * ImageView and a label TextView. inflate builds the tree from R.layout.nav_tabs and passes it to
 * bind. bind looks up the icon, then the label, and throws naming the first id it cannot find.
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

public final class NavTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView navIcon;

  @NonNull
  public final TextView navLabel;

  /**
   * Refers to the same view as rootView; bind takes it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout navTab;

  private NavTabsBinding(@NonNull LinearLayout rootView, @NonNull ImageView navIcon,
      @NonNull TextView navLabel, @NonNull LinearLayout navTab) {
    this.rootView = rootView;
    this.navIcon = navIcon;
    this.navLabel = navLabel;
    this.navTab = navTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; attaching is done below with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id that was missing; if
      // nav_icon is absent, nav_label is never looked up.
      id = R.id.nav_icon;
      ImageView navIcon = ViewBindings.findChildViewById(rootView, id);
      if (navIcon == null) {
        break missingId;
      }

      id = R.id.nav_label;
      TextView navLabel = ViewBindings.findChildViewById(rootView, id);
      if (navLabel == null) {
        break missingId;
      }

      // Reached only when both children were found, so a root of the wrong type surfaces as
      // ClassCastException after the lookups.
      LinearLayout navTab = (LinearLayout) rootView;

      return new NavTabsBinding((LinearLayout) rootView, navIcon, navLabel, navTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
