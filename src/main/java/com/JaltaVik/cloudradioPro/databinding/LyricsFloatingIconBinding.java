/*
 * Gives typed access to the views of the lyrics floating-icon layout: a LinearLayout root holding
 * an ImageView and a TextView. Both inflate overloads build the tree from
 * R.layout.lyrics_floating_icon and pass it to bind. bind either returns an instance with every
 * field set or throws, naming the first id it could not find.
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

public final class LyricsFloatingIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView, because bind fills both from a single cast of the root.
   */
  @NonNull
  public final LinearLayout LinearLayoutFloatingIcon;

  @NonNull
  public final ImageView imageViewLyricsIcon;

  @NonNull
  public final TextView textViewDragitHere;

  private LyricsFloatingIconBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutFloatingIcon, @NonNull ImageView imageViewLyricsIcon,
      @NonNull TextView textViewDragitHere) {
    this.rootView = rootView;
    this.LinearLayoutFloatingIcon = LinearLayoutFloatingIcon;
    this.imageViewLyricsIcon = imageViewLyricsIcon;
    this.textViewDragitHere = textViewDragitHere;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LyricsFloatingIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root has no parent and must be added to a
    // container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LyricsFloatingIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the view; attaching, when asked, is
    // done by addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.lyrics_floating_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LyricsFloatingIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any child lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than with the missing-id message.
      LinearLayout LinearLayoutFloatingIcon = (LinearLayout) rootView;

      // id is set before each lookup, so after a break it still holds the id that was not found.
      id = R.id.imageView_lyrics_icon;
      ImageView imageViewLyricsIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLyricsIcon == null) {
        break missingId;
      }

      id = R.id.textView_dragit_here;
      TextView textViewDragitHere = ViewBindings.findChildViewById(rootView, id);
      if (textViewDragitHere == null) {
        break missingId;
      }

      return new LyricsFloatingIconBinding((LinearLayout) rootView, LinearLayoutFloatingIcon,
          imageViewLyricsIcon, textViewDragitHere);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
