/*
 * Holds final references to the bookmarked songs screen's views under a CoordinatorLayout root: an
 * ArcMenu, a RecyclerView, a ProgressBar, a RelativeLayout, an ImageView and a TextView. The
 * inflate methods inflate R.layout.fragment_book_mark_songs_fragment_v2 and pass the root to bind.
 * bind finds each child by id and only then calls the private constructor. A missing child ends
 * binding with a NullPointerException naming its id, so a binding that exists has all six fields
 * set.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;
import com.bvapp.arcmenulibrary.ArcMenu;

public final class FragmentBookMarkSongsFragmentV2Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as the ArcMenu widget from com.bvapp.arcmenulibrary. The view under R.id.arcMenu must be
   * that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ArcMenu arcMenu;

  @NonNull
  public final ImageView imageView1;

  /**
   * Bound to R.id.no_favourites, whose field name drops the underscore.
   */
  @NonNull
  public final RelativeLayout noFavourites;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView1;

  private FragmentBookMarkSongsFragmentV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull ArcMenu arcMenu, @NonNull ImageView imageView1,
      @NonNull RelativeLayout noFavourites, @NonNull ProgressBar progressbar,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.arcMenu = arcMenu;
    this.imageView1 = imageView1;
    this.noFavourites = noFavourites;
    this.progressbar = progressbar;
    this.recyclerView = recyclerView;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookMarkSongsFragmentV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookMarkSongsFragmentV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_book_mark_songs_fragment_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookMarkSongsFragmentV2Binding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.arcMenu;
      ArcMenu arcMenu = ViewBindings.findChildViewById(rootView, id);
      if (arcMenu == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.no_favourites;
      RelativeLayout noFavourites = ViewBindings.findChildViewById(rootView, id);
      if (noFavourites == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new FragmentBookMarkSongsFragmentV2Binding((CoordinatorLayout) rootView, arcMenu,
          imageView1, noFavourites, progressbar, recyclerView, textView1);
    }
    // Reached only by break missingId, with id holding the failed lookup; for example, a missing
    // list reports com.JaltaVik.cloudradioPro:id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
