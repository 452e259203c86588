/*
 * Gives typed access to the views of one list item: a LinearLayout root holding an ImageView, a
 * ProgressBar, a TextView and a CardView. inflate builds the tree from
 * R.layout.network_single_item and passes it to bind. bind looks up each child in turn and returns
 * a complete instance, or throws naming the first id it cannot find. The root is also exposed as
 * linearLayoutSingleItem.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class NetworkSingleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ImageViewSingleItem;

  @NonNull
  public final ProgressBar ProgressBarLoading;

  /**
   * Refers to the same view as rootView; bind takes it by casting the root rather than by an id
   * lookup.
   */
  @NonNull
  public final LinearLayout linearLayoutSingleItem;

  @NonNull
  public final TextView textViewSingleItem;

  @NonNull
  public final CardView view2;

  private NetworkSingleItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ImageViewSingleItem, @NonNull ProgressBar ProgressBarLoading,
      @NonNull LinearLayout linearLayoutSingleItem, @NonNull TextView textViewSingleItem,
      @NonNull CardView view2) {
    this.rootView = rootView;
    this.ImageViewSingleItem = ImageViewSingleItem;
    this.ProgressBarLoading = ProgressBarLoading;
    this.linearLayoutSingleItem = linearLayoutSingleItem;
    this.textViewSingleItem = textViewSingleItem;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; attachToParent true attaches it
    // with addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.network_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkSingleItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so the code after the block can report the one that
    // failed.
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

      // This cast sits between lookups. A missing image or progress bar is reported first. A wrong
      // root type raises ClassCastException before the text view and view2 are checked.
      LinearLayout linearLayoutSingleItem = (LinearLayout) rootView;

      id = R.id.textView_single_item;
      TextView textViewSingleItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewSingleItem == null) {
        break missingId;
      }

      // view2 must be a CardView; the lookup result is cast to that type when it is assigned.
      id = R.id.view2;
      CardView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new NetworkSingleItemBinding((LinearLayout) rootView, ImageViewSingleItem,
          ProgressBarLoading, linearLayoutSingleItem, textViewSingleItem, view2);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
