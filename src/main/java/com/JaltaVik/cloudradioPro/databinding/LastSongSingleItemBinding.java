/*
 * Maps the last_song_single_item layout to typed fields: an ImageView_single_item image, a
 * StationDiscrption text and a textView_single_item text inside a LinearLayout root. It has the
 * lang_single_item shape plus the StationDiscrption text, and keeps the other field names. inflate
 * hands the new root to bind, which verifies that all children exist before constructing the
 * holder.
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

public final class LastSongSingleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ImageViewSingleItem;

  /**
   * The field and the id use the name exactly as declared. Renaming the id in the layout without
   * updating this lookup breaks compilation.
   */
  @NonNull
  public final TextView StationDiscrption;

  /**
   * Holds the root itself, the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout linearLayoutSingleItem;

  @NonNull
  public final TextView textViewSingleItem;

  private LastSongSingleItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ImageViewSingleItem, @NonNull TextView StationDiscrption,
      @NonNull LinearLayout linearLayoutSingleItem, @NonNull TextView textViewSingleItem) {
    this.rootView = rootView;
    this.ImageViewSingleItem = ImageViewSingleItem;
    this.StationDiscrption = StationDiscrption;
    this.linearLayoutSingleItem = linearLayoutSingleItem;
    this.textViewSingleItem = textViewSingleItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LastSongSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is inflated detached and then
   * added through parent.addView.
   */
  @NonNull
  public static LastSongSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.last_song_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastSongSingleItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Ids are checked in the order image, description, text. If the description and text views
    // were both absent, only StationDiscrption would be reported.
    missingId: {
      id = R.id.ImageView_single_item;
      ImageView ImageViewSingleItem = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewSingleItem == null) {
        break missingId;
      }

      id = R.id.StationDiscrption;
      TextView StationDiscrption = ViewBindings.findChildViewById(rootView, id);
      if (StationDiscrption == null) {
        break missingId;
      }

      LinearLayout linearLayoutSingleItem = (LinearLayout) rootView;

      id = R.id.textView_single_item;
      TextView textViewSingleItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewSingleItem == null) {
        break missingId;
      }

      return new LastSongSingleItemBinding((LinearLayout) rootView, ImageViewSingleItem,
          StationDiscrption, linearLayoutSingleItem, textViewSingleItem);
    }
    // Reached only via break. getResourceName turns the stored id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
