/*
 * Binds activity_my_equalizer, a ScrollView root with a LinearLayout, the project's
 * VisualizerView, a Spinner and a Switch. Both inflate methods end in bind. bind fetches the four
 * children by id in a fixed order and builds the holder only if all exist. Otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.util.VisualizerView;

public final class ActivityMyEqualizerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout LinearLayoutEQ;

  /**
   * VisualizerView comes from the project's util package. The layout must declare that class under
   * myvisualizerview, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VisualizerView myvisualizerview;

  @NonNull
  public final Spinner spinner;

  /**
   * Typed as the framework android.widget.Switch, so a switch view of an unrelated class under
   * switch_enabled would fail the cast in bind.
   */
  @NonNull
  public final Switch switchEnabled;

  /**
   * Private; bind is its only caller, and each field is assigned once here.
   */
  private ActivityMyEqualizerBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout LinearLayoutEQ, @NonNull VisualizerView myvisualizerview,
      @NonNull Spinner spinner, @NonNull Switch switchEnabled) {
    this.rootView = rootView;
    this.LinearLayoutEQ = LinearLayoutEQ;
    this.myvisualizerview = myvisualizerview;
    this.spinner = spinner;
    this.switchEnabled = switchEnabled;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout params; the add happens below.
    View root = inflater.inflate(R.layout.activity_my_equalizer, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must be non-null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyEqualizerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if LinearLayout_EQ and spinner are both
      // missing, LinearLayout_EQ is named.
      id = R.id.LinearLayout_EQ;
      LinearLayout LinearLayoutEQ = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutEQ == null) {
        break missingId;
      }

      id = R.id.myvisualizerview;
      VisualizerView myvisualizerview = ViewBindings.findChildViewById(rootView, id);
      if (myvisualizerview == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.switch_enabled;
      Switch switchEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchEnabled == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ScrollView.
      return new ActivityMyEqualizerBinding((ScrollView) rootView, LinearLayoutEQ, myvisualizerview,
          spinner, switchEnabled);
    }
    // Reached only by a break, so id is the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
