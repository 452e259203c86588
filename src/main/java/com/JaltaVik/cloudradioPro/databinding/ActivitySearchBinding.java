/*
 * Binds the views of R.layout.activity_search into one object that holds the LinearLayout root and
 * a final field for each of eight required children. These include image views, buttons, an
 * AutoCompleteTextView, a ProgressBar, an androidx RecyclerView and a text view. The inflate
 * overloads inflate the layout and pass its root to bind, which finds each child by id in a fixed
 * order. bind returns a binding only when every child is present; otherwise it throws with the
 * first id it could not find.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ImageViewFilter;

  @NonNull
  public final Button buttonRetryLoading;

  @NonNull
  public final Button buttonSearch;

  @NonNull
  public final ImageView buttonSearchImage;

  @NonNull
  public final AutoCompleteTextView editTextWords;

  @NonNull
  public final ProgressBar progressBarLoader;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textViewError;

  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ImageViewFilter, @NonNull Button buttonRetryLoading,
      @NonNull Button buttonSearch, @NonNull ImageView buttonSearchImage,
      @NonNull AutoCompleteTextView editTextWords, @NonNull ProgressBar progressBarLoader,
      @NonNull RecyclerView recyclerview, @NonNull TextView textViewError) {
    this.rootView = rootView;
    this.ImageViewFilter = ImageViewFilter;
    this.buttonRetryLoading = buttonRetryLoading;
    this.buttonSearch = buttonSearch;
    this.buttonSearchImage = buttonSearchImage;
    this.editTextWords = editTextWords;
    this.progressBarLoader = progressBarLoader;
    this.recyclerview = recyclerview;
    this.textViewError = textViewError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the inflated LinearLayout root itself because attachToRoot is false;
    // true would hand bind the parent instead.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first child that was not found.
    // For example, if button_search is missing, ImageView_Filter and button_retry_loading are
    // found first, id stops at R.id.button_search, and the thrown message names that id.
    missingId: {
      id = R.id.ImageView_Filter;
      ImageView ImageViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewFilter == null) {
        break missingId;
      }

      id = R.id.button_retry_loading;
      Button buttonRetryLoading = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetryLoading == null) {
        break missingId;
      }

      id = R.id.button_search;
      Button buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.button_search_image;
      ImageView buttonSearchImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchImage == null) {
        break missingId;
      }

      id = R.id.editText_words;
      AutoCompleteTextView editTextWords = ViewBindings.findChildViewById(rootView, id);
      if (editTextWords == null) {
        break missingId;
      }

      id = R.id.progressBar_Loader;
      ProgressBar progressBarLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoader == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      // The view under recyclerview must be an androidx RecyclerView or a subclass of it; anything
      // else fails the cast on assignment with ClassCastException.
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.textView_Error;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      // The root is cast only after all eight children were found, so a root of another type
      // throws ClassCastException here rather than the missing-view error.
      return new ActivitySearchBinding((LinearLayout) rootView, ImageViewFilter,
          buttonRetryLoading, buttonSearch, buttonSearchImage, editTextWords, progressBarLoader,
          recyclerview, textViewError);
    }
    // getResourceName turns the int id back into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
