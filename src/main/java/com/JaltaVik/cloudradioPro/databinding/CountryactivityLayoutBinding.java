/*
 * Inflates countryactivity_layout and binds its ten views to typed fields, so screen code can
 * drive the search, filter, grid, loading and empty-state views directly. Both inflate overloads
 * end in bind, which casts the root and then fetches nine children by ID in a fixed order, failing
 * on the first one absent. The tenth field, CountryFragmentLayout, is the root itself.
 * CountryfragmentBinding checks the same IDs except the filter frame, clear icon and search field.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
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
 * Built only by bind through the private constructor, so all ten fields are non-null whenever an
 * instance exists; rootView and CountryFragmentLayout refer to the same RelativeLayout.
 */
public final class CountryactivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a child found by ID: bind assigns the root view here, so this is getRoot() under a second
   * name.
   */
  @NonNull
  public final RelativeLayout CountryFragmentLayout;

  @NonNull
  public final FrameLayout FrameLayoutFilter;

  @NonNull
  public final ImageView ImageViewClearText;

  @NonNull
  public final LinearLayout LinearLayoutNoGenre;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final GridView gridViewCountry2;

  @NonNull
  public final ProgressBar progressbarLoading;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutGridGenre;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutNoGenre;

  private CountryactivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout CountryFragmentLayout, @NonNull FrameLayout FrameLayoutFilter,
      @NonNull ImageView ImageViewClearText, @NonNull LinearLayout LinearLayoutNoGenre,
      @NonNull Button btnRefresh, @NonNull GridView gridViewCountry2,
      @NonNull ProgressBar progressbarLoading, @NonNull EditText searchField,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutGridGenre,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutNoGenre) {
    this.rootView = rootView;
    this.CountryFragmentLayout = CountryFragmentLayout;
    this.FrameLayoutFilter = FrameLayoutFilter;
    this.ImageViewClearText = ImageViewClearText;
    this.LinearLayoutNoGenre = LinearLayoutNoGenre;
    this.btnRefresh = btnRefresh;
    this.gridViewCountry2 = gridViewCountry2;
    this.progressbarLoading = progressbarLoading;
    this.searchField = searchField;
    this.swipeRefreshLayoutGridGenre = swipeRefreshLayoutGridGenre;
    this.swipeRefreshLayoutNoGenre = swipeRefreshLayoutNoGenre;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryactivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryactivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params because attachToRoot is false; attaching happens by hand
    // below, and asking for it with a null parent throws at addView.
    View root = inflater.inflate(R.layout.countryactivity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryactivityLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID left in "id".
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type throws ClassCastException at
      // once, ahead of any missing-view error.
      RelativeLayout CountryFragmentLayout = (RelativeLayout) rootView;

      // Each step sets id before its lookup so that, on a break, the message below names exactly
      // the view that was absent; with both FrameLayoutFilter and searchField missing, only
      // FrameLayoutFilter is reported because it comes first.
      id = R.id.FrameLayoutFilter;
      FrameLayout FrameLayoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (FrameLayoutFilter == null) {
        break missingId;
      }

      id = R.id.ImageView_clear_text;
      ImageView ImageViewClearText = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewClearText == null) {
        break missingId;
      }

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

      id = R.id.searchField;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      // The two SwipeRefreshLayouts have distinct IDs and are checked separately, so a layout
      // holding only one of them still fails here or at the next step.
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

      return new CountryactivityLayoutBinding((RelativeLayout) rootView, CountryFragmentLayout,
          FrameLayoutFilter, ImageViewClearText, LinearLayoutNoGenre, btnRefresh, gridViewCountry2,
          progressbarLoading, searchField, swipeRefreshLayoutGridGenre, swipeRefreshLayoutNoGenre);
    }
    // getResourceName gives the full name, so a missing search field produces "Missing required
    // view with ID: com.JaltaVik.cloudradioPro:id/searchField".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
