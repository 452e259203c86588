package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

/**
 * A view binding class for the XML layout file named
 * <code>res/layout/alarm_item.xml</code>.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean) for programmatically inflating views.
 * @see #bind(View) for binding an already-inflated view.
 */
public final class AlarmItemBinding implements ViewBinding {
  /**
   * The root is a LinearLayout. The card_view CardView is a separate descendant found by id, not
   * the root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * <p>The view hierarchy represented by this binding is rooted at {@link #rootView} and is accessible
   * by its {@code id} in the following fields. These fields give direct access to nodes in this
   * hierarchy using only the static structure of this layout, but cannot handle any runtime changes
   * in the hierarchy such as those introduced by {@link ViewStub}, {@link
   * androidx.fragment.app.FragmentContainerView} and {@code <include>}.
   */
  @NonNull
  public final TextView alarmName;

  @NonNull
  public final TextView alarmTime;

  @NonNull
  public final CardView cardView;

  /**
   * This is the platform android.widget.Switch. The element with id is_active must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch isActive;

  @NonNull
  public final ImageView mLogo;

  @NonNull
  public final TextView repeatDays;

  /**
   * Private. Three TextView parameters share a type, so swapping alarmName, alarmTime or
   * repeatDays still compiles.
   */
  private AlarmItemBinding(@NonNull LinearLayout rootView, @NonNull TextView alarmName,
      @NonNull TextView alarmTime, @NonNull CardView cardView, @NonNull Switch isActive,
      @NonNull ImageView mLogo, @NonNull TextView repeatDays) {
    this.rootView = rootView;
    this.alarmName = alarmName;
    this.alarmTime = alarmTime;
    this.cardView = cardView;
    this.isActive = isActive;
    this.mLogo = mLogo;
    this.repeatDays = repeatDays;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alarm_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The id is set before each lookup, so after a break it names the missing view. Only the first
    // missing one in this order is reported.
    missingId: {
      id = R.id.alarm_name;
      TextView alarmName = ViewBindings.findChildViewById(rootView, id);
      if (alarmName == null) {
        break missingId;
      }

      id = R.id.alarm_time;
      TextView alarmTime = ViewBindings.findChildViewById(rootView, id);
      if (alarmTime == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.is_active;
      Switch isActive = ViewBindings.findChildViewById(rootView, id);
      if (isActive == null) {
        break missingId;
      }

      id = R.id.mLogo;
      ImageView mLogo = ViewBindings.findChildViewById(rootView, id);
      if (mLogo == null) {
        break missingId;
      }

      id = R.id.repeat_days;
      TextView repeatDays = ViewBindings.findChildViewById(rootView, id);
      if (repeatDays == null) {
        break missingId;
      }

      return new AlarmItemBinding((LinearLayout) rootView, alarmName, alarmTime, cardView,
          isActive, mLogo, repeatDays);
    }
    // Produces a message like "Missing required view with ID:
    // com.JaltaVik.cloudradioPro:id/alarm_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
