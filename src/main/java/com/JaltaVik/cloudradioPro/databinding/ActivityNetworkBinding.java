/*
 * Wraps the activity_network layout, whose root is a RelativeLayout, in an object exposing ten
 * views: the root itself a second time as CountryFragmentLayout, plus nine children found by id.
 * The inflate methods build the tree and pass it to bind, which can also take a tree inflated
 * elsewhere. bind casts the root first, then looks up the nine children in field order and throws
 * for the first one missing, so an instance exists only when all are present.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivityNetworkBinding implements ViewBinding {
  /**
   * Same object as CountryFragmentLayout; both are the view given to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot return the
   * same RelativeLayout.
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
  public final RecyclerView gridViewCountry2;

  @NonNull
  public final ProgressBar progressbarLoading;

  @NonNull
  public final EditText searchField;

  /**
   * Two separate SwipeRefreshLayouts, from swipe_refresh_layout_grid_genre and
   * swipe_refresh_layout_no_genre; no refresh listener is set on either in this class.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutGridGenre;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutNoGenre;

  private ActivityNetworkBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout CountryFragmentLayout, @NonNull FrameLayout FrameLayoutFilter,
      @NonNull ImageView ImageViewClearText, @NonNull LinearLayout LinearLayoutNoGenre,
      @NonNull Button btnRefresh, @NonNull RecyclerView gridViewCountry2,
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
  public static ActivityNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params; addView attaches
    // afterwards, which needs a non-null parent, and a later failure in bind leaves the root
    // attached.
    View root = inflater.inflate(R.layout.activity_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException here even when child ids are also absent.
      RelativeLayout CountryFragmentLayout = (RelativeLayout) rootView;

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
      RecyclerView gridViewCountry2 = ViewBindings.findChildViewById(rootView, id);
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

      // rootView is cast again here, so the rootView and CountryFragmentLayout arguments are the
      // same object.
      return new ActivityNetworkBinding((RelativeLayout) rootView, CountryFragmentLayout,
          FrameLayoutFilter, ImageViewClearText, LinearLayoutNoGenre, btnRefresh, gridViewCountry2,
          progressbarLoading, searchField, swipeRefreshLayoutGridGenre, swipeRefreshLayoutNoGenre);
    }
    // Example: if only gridView_country2 is absent, the four earlier lookups pass, id holds
    // R.id.gridView_country2, and the message ends with a package:id/gridView_country2 name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
