/*
 * Gives typed access to the image and text views of the singleview_genre_layout resource, whose
 * root is a LinearLayout. inflate builds the tree and passes it to bind. bind finds both children
 * by id and casts the root, or throws a NullPointerException naming the first missing id.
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

public final class SingleviewGenreLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts it to LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ImageViewGenre;

  @NonNull
  public final TextView textViewGenre;

  /**
   * Instances come only from bind, once both children are found.
   */
  private SingleviewGenreLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ImageViewGenre, @NonNull TextView textViewGenre) {
    this.rootView = rootView;
    this.ImageViewGenre = ImageViewGenre;
    this.textViewGenre = textViewGenre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleviewGenreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is returned detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleviewGenreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so root is the layout's own root. A true attachToParent
    // needs a non-null parent for addView to succeed.
    View root = inflater.inflate(R.layout.singleview_genre_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleviewGenreLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ImageViewGenre;
      // A view with this id of another class fails the ImageView cast on assignment with
      // ClassCastException.
      ImageView ImageViewGenre = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewGenre == null) {
        break missingId;
      }

      id = R.id.textViewGenre;
      TextView textViewGenre = ViewBindings.findChildViewById(rootView, id);
      if (textViewGenre == null) {
        break missingId;
      }

      // The root cast runs only after both lookups pass; a non-LinearLayout root throws
      // ClassCastException here.
      return new SingleviewGenreLayoutBinding((LinearLayout) rootView, ImageViewGenre,
          textViewGenre);
    }
    // id is the failed lookup. If ImageViewGenre is missing, the second lookup never runs and the
    // message names R.id.ImageViewGenre.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
