/*
 * Gives typed access to the two child views of the singleview_country_layout resource, an image
 * and a text view under a RelativeLayout root. inflate creates the tree and delegates to bind.
 * bind looks up both children by id and only then casts the root, throwing a NullPointerException
 * that names the first id it could not find.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class SingleviewCountryLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. It must be a RelativeLayout, because bind casts it when building the
   * binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ImageViewCountry;

  @NonNull
  public final TextView textViewCountry;

  /**
   * The constructor is private, so a binding exists only after bind has found both children.
   */
  private SingleviewCountryLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ImageViewCountry, @NonNull TextView textViewCountry) {
    this.rootView = rootView;
    this.ImageViewCountry = ImageViewCountry;
    this.textViewCountry = textViewCountry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleviewCountryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleviewCountryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's root. If attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.singleview_country_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleviewCountryLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ImageViewCountry;
      // If a view has this id but is not an ImageView, the assignment throws ClassCastException
      // rather than reaching the missing-view path.
      ImageView ImageViewCountry = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewCountry == null) {
        break missingId;
      }

      id = R.id.textViewCountry;
      TextView textViewCountry = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountry == null) {
        break missingId;
      }

      // Both lookups succeeded by this point. The cast throws ClassCastException if the root is
      // not a RelativeLayout.
      return new SingleviewCountryLayoutBinding((RelativeLayout) rootView, ImageViewCountry,
          textViewCountry);
    }
    // If ImageViewCountry is found but textViewCountry is not, id holds R.id.textViewCountry and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
