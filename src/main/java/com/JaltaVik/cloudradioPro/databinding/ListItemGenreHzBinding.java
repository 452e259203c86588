/*
 * Binds the list_item_genre_hz layout, whose root is a CardView holding a btnMore button, an
 * itemTitle text and a nested RecyclerView. inflate creates the card, and bind resolves the three
 * children by id, throwing on the first one missing. getRoot() returns the CardView typed as such.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ListItemGenreHzBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnMore;

  @NonNull
  public final TextView itemTitle;

  /**
   * A RecyclerView inside this item. bind only finds it and sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView recyclerViewList;

  private ListItemGenreHzBinding(@NonNull CardView rootView, @NonNull Button btnMore,
      @NonNull TextView itemTitle, @NonNull RecyclerView recyclerViewList) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.itemTitle = itemTitle;
    this.recyclerViewList = recyclerViewList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGenreHzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is consulted only for layout params while inflating. If attachToParent is true, parent
   * must be non-null, since addView is then called on it.
   */
  @NonNull
  public static ListItemGenreHzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_genre_hz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGenreHzBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The lookup order is btnMore, itemTitle, recycler_view_list, which decides the id named when
    // more than one is absent.
    missingId: {
      id = R.id.btnMore;
      Button btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view_list;
      RecyclerView recyclerViewList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewList == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException here instead of
      // the missing-view error.
      return new ListItemGenreHzBinding((CardView) rootView, btnMore, itemTitle, recyclerViewList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
