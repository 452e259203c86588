/*
 * Binds activity_my_play_list, a LinearLayout root holding an ImageView, a ListView, the
 * no_favourites RelativeLayout, two SwipeRefreshLayouts and a TextView. Both inflate methods end
 * in bind. bind looks up all six children by id, in field-name order, and builds the holder only
 * when each is found. Otherwise it throws a NullPointerException naming the first missing
 * resource, so no field of a returned holder is null.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivityMyPlayListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ListView listViewFiles;

  /**
   * Bound to id no_favourites; held as a RelativeLayout, so the layout must declare that class
   * there.
   */
  @NonNull
  public final RelativeLayout noFavourites;

  /**
   * Bound to swipe_refresh_layout; it shares its type with swipeRefreshLayoutNoFav but is looked
   * up under its own id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Bound to swipe_refresh_layout_no_fav; both SwipeRefreshLayouts are required, so removing
   * either from the layout makes bind throw.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutNoFav;

  @NonNull
  public final TextView textViewNoRecent;

  /**
   * Private and positional; the two SwipeRefreshLayout parameters sit side by side, so swapping
   * them in the call from bind would compile yet bind each field to the other view.
   */
  private ActivityMyPlayListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView1,
      @NonNull ListView listViewFiles, @NonNull RelativeLayout noFavourites,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutNoFav, @NonNull TextView textViewNoRecent) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.listViewFiles = listViewFiles;
    this.noFavourites = noFavourites;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.swipeRefreshLayoutNoFav = swipeRefreshLayoutNoFav;
    this.textViewNoRecent = textViewNoRecent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller is left to attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout params; the add is done by hand below.
    View root = inflater.inflate(R.layout.activity_my_play_list, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must be non-null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyPlayListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // listView_files is looked up after imageView1; if both are missing, only imageView1 is
      // reported.
      id = R.id.listView_files;
      ListView listViewFiles = ViewBindings.findChildViewById(rootView, id);
      if (listViewFiles == null) {
        break missingId;
      }

      id = R.id.no_favourites;
      RelativeLayout noFavourites = ViewBindings.findChildViewById(rootView, id);
      if (noFavourites == null) {
        break missingId;
      }

      // The two SwipeRefreshLayout lookups are independent: finding one does not satisfy the
      // other.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout_no_fav;
      SwipeRefreshLayout swipeRefreshLayoutNoFav = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutNoFav == null) {
        break missingId;
      }

      id = R.id.textView_no_recent;
      TextView textViewNoRecent = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoRecent == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityMyPlayListBinding((LinearLayout) rootView, imageView1, listViewFiles,
          noFavourites, swipeRefreshLayout, swipeRefreshLayoutNoFav, textViewNoRecent);
    }
    // Reached only through a break, so id holds the failing lookup's id. If only
    // textView_no_recent is absent, the message names it after the five earlier lookups have
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
