/*
 * Binds the trending_single_item layout, a LinearLayout row holding two images, a
 * TriangleLabelView and a text view, to typed fields. Either inflate method creates the view and
 * hands it to bind, which finds each child by id in a fixed order and throws naming the first one
 * it cannot find. The root is stored twice, as rootView for getRoot and as linearLayoutSingleItem,
 * so both fields point at the same view.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

import jp.shts.android.library.TriangleLabelView;

public final class TrendingSingleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ImageViewFavourites;

  @NonNull
  public final ImageView ImageViewSingleItem;

  @NonNull
  public final TriangleLabelView TriangleLabelViewList;

  @NonNull
  public final LinearLayout linearLayoutSingleItem;

  @NonNull
  public final TextView textViewSingleItem;

  private TrendingSingleItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ImageViewFavourites, @NonNull ImageView ImageViewSingleItem,
      @NonNull TriangleLabelView TriangleLabelViewList,
      @NonNull LinearLayout linearLayoutSingleItem, @NonNull TextView textViewSingleItem) {
    this.rootView = rootView;
    this.ImageViewFavourites = ImageViewFavourites;
    this.ImageViewSingleItem = ImageViewSingleItem;
    this.TriangleLabelViewList = TriangleLabelViewList;
    this.linearLayoutSingleItem = linearLayoutSingleItem;
    this.textViewSingleItem = textViewSingleItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendingSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; passing parent here only gives the root matching layout
    // params, and attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.trending_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendingSingleItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run favourites image, item image, triangle label, then text; id is updated before
    // each, so if two views are missing the message names the earlier one.
    missingId: {
      id = R.id.ImageView_favourites;
      ImageView ImageViewFavourites = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewFavourites == null) {
        break missingId;
      }

      id = R.id.ImageView_single_item;
      ImageView ImageViewSingleItem = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewSingleItem == null) {
        break missingId;
      }

      id = R.id.TriangleLabelViewList;
      // findChildViewById is generic, so the result is typed to TriangleLabelView with no cast; a
      // view of another type under this id would fail with ClassCastException.
      TriangleLabelView TriangleLabelViewList = ViewBindings.findChildViewById(rootView, id);
      if (TriangleLabelViewList == null) {
        break missingId;
      }

      // No lookup is needed here because this field is the root itself; the cast needs the
      // layout's root to be a LinearLayout.
      LinearLayout linearLayoutSingleItem = (LinearLayout) rootView;

      id = R.id.textView_single_item;
      TextView textViewSingleItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewSingleItem == null) {
        break missingId;
      }

      return new TrendingSingleItemBinding((LinearLayout) rootView, ImageViewFavourites,
          ImageViewSingleItem, TriangleLabelViewList, linearLayoutSingleItem, textViewSingleItem);
    }
    // getResourceName maps the failing numeric id back to its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
