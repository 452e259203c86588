/*
 * Inflates country_single_item, a row with an image, a progress bar and a text, and binds those
 * views to public fields. Both inflate overloads go through bind, which looks up the children in a
 * fixed order and throws on the first one absent. The LinearLayout root serves both as getRoot()
 * and as linearLayoutSingleItem.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

/**
 * The private constructor is reached only from bind, so every field holds a view in any instance.
 */
public final class CountrySingleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ImageViewSingleItem;

  @NonNull
  public final ProgressBar ProgressBarLoading;

  @NonNull
  public final LinearLayout linearLayoutSingleItem;

  @NonNull
  public final TextView textViewSingleItem;

  private CountrySingleItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ImageViewSingleItem, @NonNull ProgressBar ProgressBarLoading,
      @NonNull LinearLayout linearLayoutSingleItem, @NonNull TextView textViewSingleItem) {
    this.rootView = rootView;
    this.ImageViewSingleItem = ImageViewSingleItem;
    this.ProgressBarLoading = ProgressBarLoading;
    this.linearLayoutSingleItem = linearLayoutSingleItem;
    this.textViewSingleItem = textViewSingleItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountrySingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountrySingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from it
    // without adding the row; the add happens below only when asked, and needs a non-null parent
    // then.
    View root = inflater.inflate(R.layout.country_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountrySingleItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID left in "id".
    int id;
    missingId: {
      id = R.id.ImageView_single_item;
      ImageView ImageViewSingleItem = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewSingleItem == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so if both the image and the progress bar are absent, the
      // message names ImageView_single_item because it is checked first.
      id = R.id.ProgressBarLoading;
      ProgressBar ProgressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (ProgressBarLoading == null) {
        break missingId;
      }

      // The root itself fills this field, so linearLayoutSingleItem and getRoot() are the same
      // object; a root that is not a LinearLayout throws ClassCastException here, after the first
      // two lookups have passed.
      LinearLayout linearLayoutSingleItem = (LinearLayout) rootView;

      id = R.id.textView_single_item;
      TextView textViewSingleItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewSingleItem == null) {
        break missingId;
      }

      return new CountrySingleItemBinding((LinearLayout) rootView, ImageViewSingleItem,
          ProgressBarLoading, linearLayoutSingleItem, textViewSingleItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
