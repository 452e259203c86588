/*
 * Wraps the fragment_songs_history layout, whose root is a RelativeLayout, in typed references to
 * its button, image, list, floating action button, inner RelativeLayout, swipe-refresh container
 * and text view. The inflate overloads build the tree and pass its root to bind, which resolves
 * the seven ids in a fixed order and stops at the first one that yields no view. A binding can
 * only be produced by bind, so its fields are set once and are all non-null.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;
import com.github.clans.fab.FloatingActionButton;

public final class FragmentSongsHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClearHistory;

  @NonNull
  public final ImageView imageViewNoHisotry;

  @NonNull
  public final ListView listViewSongsHistory;

  /**
   * Comes from the com.github.clans.fab library, so its API is that library's rather than a
   * platform widget's.
   */
  @NonNull
  public final FloatingActionButton menuItemSynchro;

  @NonNull
  public final RelativeLayout noFavourites;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textView1;

  private FragmentSongsHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnClearHistory, @NonNull ImageView imageViewNoHisotry,
      @NonNull ListView listViewSongsHistory, @NonNull FloatingActionButton menuItemSynchro,
      @NonNull RelativeLayout noFavourites, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.btnClearHistory = btnClearHistory;
    this.imageViewNoHisotry = imageViewNoHisotry;
    this.listViewSongsHistory = listViewSongsHistory;
    this.menuItemSynchro = menuItemSynchro;
    this.noFavourites = noFavourites;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no layout params from a container; use the three-argument
    // form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSongsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false attaches nothing yet; addView below does that, and throws if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_songs_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSongsHistoryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Worked case: if every view but menu_item_synchro is present, the first three lookups pass,
    // the fourth breaks with id still R.id.menu_item_synchro, and no_favourites and the rest are
    // never searched.
    missingId: {
      id = R.id.btn_clear_history;
      Button btnClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnClearHistory == null) {
        break missingId;
      }

      id = R.id.imageView_no_hisotry;
      ImageView imageViewNoHisotry = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNoHisotry == null) {
        break missingId;
      }

      id = R.id.listView_songs_history;
      ListView listViewSongsHistory = ViewBindings.findChildViewById(rootView, id);
      if (listViewSongsHistory == null) {
        break missingId;
      }

      id = R.id.menu_item_synchro;
      FloatingActionButton menuItemSynchro = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSynchro == null) {
        break missingId;
      }

      id = R.id.no_favourites;
      RelativeLayout noFavourites = ViewBindings.findChildViewById(rootView, id);
      if (noFavourites == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new FragmentSongsHistoryBinding((RelativeLayout) rootView, btnClearHistory,
          imageViewNoHisotry, listViewSongsHistory, menuItemSynchro, noFavourites,
          swipeRefreshLayout, textView1);
    }
    // Reached only after a break; the resource name makes the message name the layout id rather
    // than show a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
