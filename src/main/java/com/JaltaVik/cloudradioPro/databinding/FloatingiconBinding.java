/*
 * Binds the floatingicon layout, whose root is a LinearLayout, to thirteen typed view fields. Five
 * option images each have a matching LinearLayout field, with the ids paired by suffix: exit,
 * expand, fav, lyrics and record. The remaining fields are chatheadImg, circleCorner and txt1.
 * Both inflate overloads funnel into bind, which searches the root's subtree for each id in turn.
 * bind returns a fully populated object only if all thirteen are found; otherwise it throws with
 * the first missing id's resource name. Fields are final and set once by the private constructor.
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

public final class FloatingiconBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, unlike the FrameLayout roots of the row bindings, and getRoot
   * returns it typed accordingly.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView FloatingOptionExit;

  @NonNull
  public final ImageView FloatingOptionExpand;

  @NonNull
  public final ImageView FloatingOptionFav;

  @NonNull
  public final ImageView FloatingOptionLyrics;

  @NonNull
  public final ImageView FloatingOptionRecord;

  /**
   * Each LinearLayout field sits alongside the option image with the same suffix. Both are
   * required, so a layout that drops either member of a pair cannot be bound.
   */
  @NonNull
  public final LinearLayout LinearLayoutFloatingOptionExit;

  @NonNull
  public final LinearLayout LinearLayoutFloatingOptionExpand;

  @NonNull
  public final LinearLayout LinearLayoutFloatingOptionFav;

  @NonNull
  public final LinearLayout LinearLayoutFloatingOptionLyrics;

  @NonNull
  public final LinearLayout LinearLayoutFloatingOptionRecord;

  @NonNull
  public final ImageView chatheadImg;

  @NonNull
  public final ImageView circleCorner;

  @NonNull
  public final TextView txt1;

  /**
   * The constructor is private and is called only from bind after every lookup has succeeded, so
   * none of the thirteen fields can hold null.
   */
  private FloatingiconBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView FloatingOptionExit, @NonNull ImageView FloatingOptionExpand,
      @NonNull ImageView FloatingOptionFav, @NonNull ImageView FloatingOptionLyrics,
      @NonNull ImageView FloatingOptionRecord,
      @NonNull LinearLayout LinearLayoutFloatingOptionExit,
      @NonNull LinearLayout LinearLayoutFloatingOptionExpand,
      @NonNull LinearLayout LinearLayoutFloatingOptionFav,
      @NonNull LinearLayout LinearLayoutFloatingOptionLyrics,
      @NonNull LinearLayout LinearLayoutFloatingOptionRecord, @NonNull ImageView chatheadImg,
      @NonNull ImageView circleCorner, @NonNull TextView txt1) {
    this.rootView = rootView;
    this.FloatingOptionExit = FloatingOptionExit;
    this.FloatingOptionExpand = FloatingOptionExpand;
    this.FloatingOptionFav = FloatingOptionFav;
    this.FloatingOptionLyrics = FloatingOptionLyrics;
    this.FloatingOptionRecord = FloatingOptionRecord;
    this.LinearLayoutFloatingOptionExit = LinearLayoutFloatingOptionExit;
    this.LinearLayoutFloatingOptionExpand = LinearLayoutFloatingOptionExpand;
    this.LinearLayoutFloatingOptionFav = LinearLayoutFloatingOptionFav;
    this.LinearLayoutFloatingOptionLyrics = LinearLayoutFloatingOptionLyrics;
    this.LinearLayoutFloatingOptionRecord = LinearLayoutFloatingOptionRecord;
    this.chatheadImg = chatheadImg;
    this.circleCorner = circleCorner;
    this.txt1 = txt1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingiconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving attachment and layout params to whoever adds the root
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingiconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the parent only shapes layout params. The manual addView
    // that follows runs only when requested, and it needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.floatingicon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingiconBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The five image ids are checked first, then the five container ids, then chatheadImg,
      // circle_corner and txt1. That sequence fixes which id is reported when several views are
      // missing at once.
      id = R.id.Floating_option_exit;
      ImageView FloatingOptionExit = ViewBindings.findChildViewById(rootView, id);
      if (FloatingOptionExit == null) {
        break missingId;
      }

      id = R.id.Floating_option_expand;
      ImageView FloatingOptionExpand = ViewBindings.findChildViewById(rootView, id);
      if (FloatingOptionExpand == null) {
        break missingId;
      }

      id = R.id.Floating_option_fav;
      ImageView FloatingOptionFav = ViewBindings.findChildViewById(rootView, id);
      if (FloatingOptionFav == null) {
        break missingId;
      }

      id = R.id.Floating_option_lyrics;
      ImageView FloatingOptionLyrics = ViewBindings.findChildViewById(rootView, id);
      if (FloatingOptionLyrics == null) {
        break missingId;
      }

      id = R.id.Floating_option_record;
      ImageView FloatingOptionRecord = ViewBindings.findChildViewById(rootView, id);
      if (FloatingOptionRecord == null) {
        break missingId;
      }

      // For example, if the exit container and txt1 were both missing, the break would happen here
      // with id set to R.id.LinearLayout_Floating_option_exit. txt1 would never be examined, so
      // only the exit container would be named.
      id = R.id.LinearLayout_Floating_option_exit;
      LinearLayout LinearLayoutFloatingOptionExit = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutFloatingOptionExit == null) {
        break missingId;
      }

      id = R.id.LinearLayout_Floating_option_expand;
      LinearLayout LinearLayoutFloatingOptionExpand = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutFloatingOptionExpand == null) {
        break missingId;
      }

      id = R.id.LinearLayout_Floating_option_fav;
      LinearLayout LinearLayoutFloatingOptionFav = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutFloatingOptionFav == null) {
        break missingId;
      }

      id = R.id.LinearLayout_Floating_option_lyrics;
      LinearLayout LinearLayoutFloatingOptionLyrics = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutFloatingOptionLyrics == null) {
        break missingId;
      }

      id = R.id.LinearLayout_Floating_option_record;
      LinearLayout LinearLayoutFloatingOptionRecord = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutFloatingOptionRecord == null) {
        break missingId;
      }

      // The last three lookups use ids whose resource names differ from their field names only in
      // letter case and underscores, as with circle_corner for circleCorner.
      id = R.id.chatheadImg;
      ImageView chatheadImg = ViewBindings.findChildViewById(rootView, id);
      if (chatheadImg == null) {
        break missingId;
      }

      id = R.id.circle_corner;
      ImageView circleCorner = ViewBindings.findChildViewById(rootView, id);
      if (circleCorner == null) {
        break missingId;
      }

      id = R.id.txt1;
      TextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a LinearLayout; any other root type
      // fails with ClassCastException at this point.
      return new FloatingiconBinding((LinearLayout) rootView, FloatingOptionExit,
          FloatingOptionExpand, FloatingOptionFav, FloatingOptionLyrics, FloatingOptionRecord,
          LinearLayoutFloatingOptionExit, LinearLayoutFloatingOptionExpand,
          LinearLayoutFloatingOptionFav, LinearLayoutFloatingOptionLyrics,
          LinearLayoutFloatingOptionRecord, chatheadImg, circleCorner, txt1);
    }
    // This line is reached only by breaking out of the labelled block, with id still set to the
    // failing lookup. getResourceName gives the readable name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
