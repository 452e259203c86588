/*
 * Inflates countryfragment and binds its views to typed fields for the fragment code. The inflate
 * overloads lead into bind, which casts the root, then fetches six children in a fixed order and
 * throws on the first one absent. The root is exposed both through getRoot() and as
 * CountryFragmentLayout.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

/**
 * All seven public fields plus rootView are set once by the private constructor, which only bind
 * calls, and never change afterwards.
 */
public final class CountryfragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the root view, not a child found by ID; this field and getRoot() return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout CountryFragmentLayout;

  @NonNull
  public final LinearLayout LinearLayoutNoGenre;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final GridView gridViewCountry2;

  @NonNull
  public final ProgressBar progressbarLoading;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutGridGenre;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutNoGenre;

  private CountryfragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout CountryFragmentLayout, @NonNull LinearLayout LinearLayoutNoGenre,
      @NonNull Button btnRefresh, @NonNull GridView gridViewCountry2,
      @NonNull ProgressBar progressbarLoading,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutGridGenre,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutNoGenre) {
    this.rootView = rootView;
    this.CountryFragmentLayout = CountryFragmentLayout;
    this.LinearLayoutNoGenre = LinearLayoutNoGenre;
    this.btnRefresh = btnRefresh;
    this.gridViewCountry2 = gridViewCountry2;
    this.progressbarLoading = progressbarLoading;
    this.swipeRefreshLayoutGridGenre = swipeRefreshLayoutGridGenre;
    this.swipeRefreshLayoutNoGenre = swipeRefreshLayoutNoGenre;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself; the manual addView below
    // attaches only on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.countryfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryfragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID left in "id".
    int id;
    missingId: {
      // The cast runs before the lookups, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-view exception.
      RelativeLayout CountryFragmentLayout = (RelativeLayout) rootView;

      // The order of lookups decides what is reported: with btn_refresh and progressbar_loading
      // both absent, id still holds btn_refresh when the block is left, so only that name appears
      // in the message.
      id = R.id.LinearLayout_noGenre;
      LinearLayout LinearLayoutNoGenre = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutNoGenre == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.gridView_country2;
      GridView gridViewCountry2 = ViewBindings.findChildViewById(rootView, id);
      if (gridViewCountry2 == null) {
        break missingId;
      }

      id = R.id.progressbar_loading;
      ProgressBar progressbarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressbarLoading == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout_grid_genre;
      SwipeRefreshLayout swipeRefreshLayoutGridGenre = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutGridGenre == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout_no_genre;
      SwipeRefreshLayout swipeRefreshLayoutNoGenre = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutNoGenre == null) {
        break missingId;
      }

      return new CountryfragmentBinding((RelativeLayout) rootView, CountryFragmentLayout,
          LinearLayoutNoGenre, btnRefresh, gridViewCountry2, progressbarLoading,
          swipeRefreshLayoutGridGenre, swipeRefreshLayoutNoGenre);
    }
    // The name has the form package:id/entry; for R.id.btn_refresh that is
    // "com.JaltaVik.cloudradioPro:id/btn_refresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
