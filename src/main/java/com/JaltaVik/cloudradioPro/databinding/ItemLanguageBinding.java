/*
 * Binds the item_language layout, which has the same three children as the explore item: a
 * backColor RelativeLayout, an item_icon image and an item_title text under a LinearLayout root.
 * Callers either inflate it here or pass an existing root to bind. In both cases bind checks all
 * three ids before building the holder, whose fields are final.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout backColor;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemTitle;

  /**
   * The constructor is private, so every instance comes from bind and carries views that were
   * checked to be non-null.
   */
  private ItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout backColor,
      @NonNull ImageView itemIcon, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.backColor = backColor;
    this.itemIcon = itemIcon;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below, skipping
    // the constructor. If several views are absent, the exception names backColor first.
    missingId: {
      id = R.id.backColor;
      RelativeLayout backColor = ViewBindings.findChildViewById(rootView, id);
      if (backColor == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new ItemLanguageBinding((LinearLayout) rootView, backColor, itemIcon, itemTitle);
    }
    // With only item_title absent, this builds a message ending in id/item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
