/*
 * Wraps the remove layout, whose root RelativeLayout holds a single required image, remove_img.
 * inflate builds the layout and passes it to bind. bind throws a NullPointerException naming
 * remove_img if the image is absent, and otherwise returns a binding whose two RelativeLayout
 * references are both the root.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class RemoveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView removeImg;

  /**
   * Same object as the root: bind casts rootView rather than searching for it, so this field and
   * getRoot() always return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout removeRelativelayout;

  private RemoveBinding(@NonNull RelativeLayout rootView, @NonNull ImageView removeImg,
      @NonNull RelativeLayout removeRelativelayout) {
    this.rootView = rootView;
    this.removeImg = removeImg;
    this.removeRelativelayout = removeRelativelayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view the layout's own root. Attaching to parent happens on the next
    // lines, and parent must then be non-null.
    View root = inflater.inflate(R.layout.remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.remove_img;
      ImageView removeImg = ViewBindings.findChildViewById(rootView, id);
      if (removeImg == null) {
        break missingId;
      }

      RelativeLayout removeRelativelayout = (RelativeLayout) rootView;

      return new RemoveBinding((RelativeLayout) rootView, removeImg, removeRelativelayout);
    }
    // Reached only when remove_img is missing, since that is the only lookup that can break out of
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
