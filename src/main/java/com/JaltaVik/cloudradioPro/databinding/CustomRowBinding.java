/*
 * Inflates custom_row, a LinearLayout holding an icon and a text view, and binds both to public
 * fields. Either inflate overload ends in bind, which looks up the icon first and the text second
 * and throws NullPointerException naming the first one it can't find. Only after both lookups
 * succeed is the root cast and wrapped.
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

/**
 * The private constructor is called only from bind, so iconViewList and textviewList are never
 * null in an instance.
 */
public final class CustomRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconViewList;

  @NonNull
  public final TextView textviewList;

  private CustomRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconViewList,
      @NonNull TextView textviewList) {
    this.rootView = rootView;
    this.iconViewList = iconViewList;
    this.textviewList = textviewList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only informs layout params; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.custom_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID left in "id".
    int id;
    missingId: {
      id = R.id.iconViewList;
      ImageView iconViewList = ViewBindings.findChildViewById(rootView, id);
      if (iconViewList == null) {
        break missingId;
      }

      id = R.id.textviewList;
      TextView textviewList = ViewBindings.findChildViewById(rootView, id);
      if (textviewList == null) {
        break missingId;
      }

      return new CustomRowBinding((LinearLayout) rootView, iconViewList, textviewList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
