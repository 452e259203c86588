/*
 * Wraps the genre_single_item layout in typed references to an image, a progress bar and a text
 * view, plus the LinearLayout root exposed a second time as linearLayoutSingleItem. inflate builds
 * the tree and passes the root to bind, which looks up the three child ids in order and throws
 * naming the first that is missing.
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

public final class GenreSingleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ImageViewSingleItem;

  @NonNull
  public final ProgressBar ProgressBarLoading;

  /**
   * Holds the same object getRoot returns, since bind assigns it from rootView rather than from a
   * lookup.
   */
  @NonNull
  public final LinearLayout linearLayoutSingleItem;

  @NonNull
  public final TextView textViewSingleItem;

  private GenreSingleItemBinding(@NonNull LinearLayout rootView,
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
  public static GenreSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenreSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.genre_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root even when attachToParent is true, because the inflater was
    // not asked to attach.
    return bind(root);
  }

  @NonNull
  public static GenreSingleItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // For example, if ProgressBarLoading is missing, the image lookup passes, id stays at
    // R.id.ProgressBarLoading after the break, and textView_single_item is never searched.
    missingId: {
      id = R.id.ImageView_single_item;
      ImageView ImageViewSingleItem = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewSingleItem == null) {
        break missingId;
      }

      id = R.id.ProgressBarLoading;
      ProgressBar ProgressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (ProgressBarLoading == null) {
        break missingId;
      }

      // No id lookup here: the root itself is this view, so it cannot be missing, and id keeps the
      // previous lookup's value until the next assignment.
      LinearLayout linearLayoutSingleItem = (LinearLayout) rootView;

      id = R.id.textView_single_item;
      TextView textViewSingleItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewSingleItem == null) {
        break missingId;
      }

      return new GenreSingleItemBinding((LinearLayout) rootView, ImageViewSingleItem,
          ProgressBarLoading, linearLayoutSingleItem, textViewSingleItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
