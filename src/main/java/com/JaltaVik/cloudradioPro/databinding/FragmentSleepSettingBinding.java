/*
 * Wraps the fragment_sleep_setting layout in typed references: inflate builds the view tree and
 * passes its root to bind, which finds a checkbox, a text view and a time picker by id and throws
 * naming the first one absent. Bindings come only from bind, so each field of a returned instance
 * holds a found view and is never reassigned.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class FragmentSleepSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxElapsedtime;

  @NonNull
  public final TextView textViewTimer;

  @NonNull
  public final TimePicker timePicker1;

  private FragmentSleepSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxElapsedtime, @NonNull TextView textViewTimer,
      @NonNull TimePicker timePicker1) {
    this.rootView = rootView;
    this.checkBoxElapsedtime = checkBoxElapsedtime;
    this.textViewTimer = textViewTimer;
    this.timePicker1 = timePicker1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSleepSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSleepSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root gets layout params for that parent's
    // type; attaching happens below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sleep_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSleepSettingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the first missing view
    // and skips the lookups after it.
    missingId: {
      id = R.id.checkBox_elapsedtime;
      CheckBox checkBoxElapsedtime = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxElapsedtime == null) {
        break missingId;
      }

      id = R.id.textView_timer;
      TextView textViewTimer = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimer == null) {
        break missingId;
      }

      id = R.id.timePicker1;
      TimePicker timePicker1 = ViewBindings.findChildViewById(rootView, id);
      if (timePicker1 == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type fails with a
      // ClassCastException.
      return new FragmentSleepSettingBinding((LinearLayout) rootView, checkBoxElapsedtime,
          textViewTimer, timePicker1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
