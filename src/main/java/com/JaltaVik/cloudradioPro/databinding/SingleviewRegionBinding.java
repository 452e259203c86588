/*
 * Gives typed access to the views of the singleview_region resource: an ImageView under the id
 * btn_number and a text view, beneath a LinearLayout root. inflate builds the tree and hands it to
 * bind. bind finds both children by id and casts the root, or throws a NullPointerException naming
 * the first missing id.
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

public final class SingleviewRegionBinding implements ViewBinding {
  /**
   * Returned by getRoot. It must be a LinearLayout, since bind casts it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnNumber;

  @NonNull
  public final TextView textViewRegionName;

  /**
   * Only bind calls this constructor, after both lookups have succeeded.
   */
  private SingleviewRegionBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnNumber,
      @NonNull TextView textViewRegionName) {
    this.rootView = rootView;
    this.btnNumber = btnNumber;
    this.textViewRegionName = textViewRegionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleviewRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleviewRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so root is the layout's root. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.singleview_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleviewRegionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_number;
      // btn_number is typed as an ImageView, so the layout must declare an ImageView (or a
      // subclass) under this id or the assignment throws ClassCastException.
      ImageView btnNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnNumber == null) {
        break missingId;
      }

      id = R.id.textView_region_name;
      TextView textViewRegionName = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegionName == null) {
        break missingId;
      }

      // This is reached only when both lookups succeeded. A root that is not a LinearLayout fails
      // this cast.
      return new SingleviewRegionBinding((LinearLayout) rootView, btnNumber, textViewRegionName);
    }
    // If btn_number is found but textView_region_name is not, id holds the second id and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
