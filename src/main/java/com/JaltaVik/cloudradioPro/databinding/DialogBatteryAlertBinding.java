/*
 * Inflates dialog_battery_alert and binds its single CheckBox to a public field. Both inflate
 * overloads pass through bind, which throws NullPointerException naming checkBoxDontShowAgain if
 * that view is absent. Otherwise it casts the root to LinearLayout and wraps it.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

/**
 * Only bind calls the private constructor, so checkBoxDontShowAgain is non-null in every instance.
 */
public final class DialogBatteryAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxDontShowAgain;

  private DialogBatteryAlertBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxDontShowAgain) {
    this.rootView = rootView;
    this.checkBoxDontShowAgain = checkBoxDontShowAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBatteryAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBatteryAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent only for layout params; addView below
    // attaches on request and throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_battery_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBatteryAlertBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID left in "id".
    int id;
    missingId: {
      // There is only one lookup, so this is the only ID the error message below can name.
      id = R.id.checkBoxDontShowAgain;
      CheckBox checkBoxDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDontShowAgain == null) {
        break missingId;
      }

      return new DialogBatteryAlertBinding((LinearLayout) rootView, checkBoxDontShowAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
