/*
 * Binds the userstation_layout, a LinearLayout holding a SlidingTabLayout and a ViewPager, to
 * typed fields. The inflate methods create the view and pass it to bind, which finds the tab strip
 * and pager by id and throws naming the first one it cannot find. containerToolbar is the root
 * itself, so it and rootView refer to the same view.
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

public final class UserstationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout NewsTabs;

  @NonNull
  public final LinearLayout containerToolbar;

  @NonNull
  public final ViewPager pager;

  private UserstationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SlidingTabLayout NewsTabs, @NonNull LinearLayout containerToolbar,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.NewsTabs = NewsTabs;
    this.containerToolbar = containerToolbar;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserstationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserstationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.userstation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserstationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so after a break it names the missing view, NewsTabs before
    // pager.
    missingId: {
      id = R.id.NewsTabs;
      SlidingTabLayout NewsTabs = ViewBindings.findChildViewById(rootView, id);
      if (NewsTabs == null) {
        break missingId;
      }

      // The root doubles as this field, so the layout's root must be a LinearLayout or this cast
      // throws.
      LinearLayout containerToolbar = (LinearLayout) rootView;

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new UserstationLayoutBinding((LinearLayout) rootView, NewsTabs, containerToolbar,
          pager);
    }
    // getResourceName converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
