/*
 * Binds the usertabhost_layout, a LinearLayout holding a SlidingTabLayout and a ViewPager under
 * world-suffixed ids, to typed fields. Both inflate methods end in bind, which looks up the tab
 * strip and then the pager, throwing with the first missing id. containerToolbar and rootView hold
 * the same root view.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.util.SlidingTabLayout;

public final class UsertabhostLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout NewsTabsWorld;

  @NonNull
  public final LinearLayout containerToolbar;

  @NonNull
  public final ViewPager pagerWorld;

  private UsertabhostLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SlidingTabLayout NewsTabsWorld, @NonNull LinearLayout containerToolbar,
      @NonNull ViewPager pagerWorld) {
    this.rootView = rootView;
    this.NewsTabsWorld = NewsTabsWorld;
    this.containerToolbar = containerToolbar;
    this.pagerWorld = pagerWorld;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsertabhostLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsertabhostLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent gives the root its layout params, and the addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.usertabhost_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsertabhostLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view,
    // NewsTabs_world before pager_world.
    missingId: {
      id = R.id.NewsTabs_world;
      SlidingTabLayout NewsTabsWorld = ViewBindings.findChildViewById(rootView, id);
      if (NewsTabsWorld == null) {
        break missingId;
      }

      // The root is reused as containerToolbar, so the layout's root must be a LinearLayout or
      // this cast throws ClassCastException.
      LinearLayout containerToolbar = (LinearLayout) rootView;

      id = R.id.pager_world;
      ViewPager pagerWorld = ViewBindings.findChildViewById(rootView, id);
      if (pagerWorld == null) {
        break missingId;
      }

      return new UsertabhostLayoutBinding((LinearLayout) rootView, NewsTabsWorld, containerToolbar,
          pagerWorld);
    }
    // getResourceName turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
