/*
 * Wraps the genre_layout layout in typed references to a filter frame, a clear-text image, a
 * search field, a refresh button, a grid, an inner LinearLayout and two swipe-refresh containers,
 * under a LinearLayout root. inflate builds the tree and passes its root to bind, which resolves
 * the eight ids in a fixed order and stops with an exception naming the first id that finds no
 * view. Only bind calls the private constructor, so a returned binding has all eight public fields
 * set and non-null.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class GenreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout FrameLayoutFilter;

  @NonNull
  public final ImageView ImageViewClearText;

  @NonNull
  public final LinearLayout LinearLayoutNoGenre;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final GridView gridViewGenre;

  @NonNull
  public final EditText searchField;

  /**
   * Two SwipeRefreshLayout fields exist, each bound to its own id, so callers must pick explicitly
   * between the one for swipe_refresh_layout_grid_genre and the one for
   * swipe_refresh_layout_no_genre.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutGridGenre;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutNoGenre;

  private GenreLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout FrameLayoutFilter, @NonNull ImageView ImageViewClearText,
      @NonNull LinearLayout LinearLayoutNoGenre, @NonNull Button btnRefresh,
      @NonNull GridView gridViewGenre, @NonNull EditText searchField,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutGridGenre,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutNoGenre) {
    this.rootView = rootView;
    this.FrameLayoutFilter = FrameLayoutFilter;
    this.ImageViewClearText = ImageViewClearText;
    this.LinearLayoutNoGenre = LinearLayoutNoGenre;
    this.btnRefresh = btnRefresh;
    this.gridViewGenre = gridViewGenre;
    this.searchField = searchField;
    this.swipeRefreshLayoutGridGenre = swipeRefreshLayoutGridGenre;
    this.swipeRefreshLayoutNoGenre = swipeRefreshLayoutNoGenre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return parent instead of the inflated root, so
    // attaching is done by addView below; a true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.genre_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenreLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Example: with every view present but gridView_genre, the first four lookups succeed, the
    // fifth breaks with id equal to R.id.gridView_genre, and searchField and both refresh layouts
    // are never looked up.
    missingId: {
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

      id = R.id.gridView_genre;
      GridView gridViewGenre = ViewBindings.findChildViewById(rootView, id);
      if (gridViewGenre == null) {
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

      // The cast assumes the root element of genre_layout is a LinearLayout and throws
      // ClassCastException otherwise.
      return new GenreLayoutBinding((LinearLayout) rootView, FrameLayoutFilter, ImageViewClearText,
          LinearLayoutNoGenre, btnRefresh, gridViewGenre, searchField, swipeRefreshLayoutGridGenre,
          swipeRefreshLayoutNoGenre);
    }
    // Reached only via a break, with id on the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
