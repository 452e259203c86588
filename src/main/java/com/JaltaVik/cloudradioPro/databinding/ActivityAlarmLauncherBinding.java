/*
 * Gives typed, non-null access to the seven views of the activity_alarm_launcher layout, under a
 * ScrollView root. inflate produces the view tree and hands it to bind, which finds each view by
 * ID in a fixed order and then calls the private constructor. If any view is absent, bind throws
 * and no instance is created. The object only holds references; behaviour such as click handling
 * is left to the caller.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivityAlarmLauncherBinding implements ViewBinding {
  /**
   * The private root, exposed through getRoot and cast to ScrollView in bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The field names follow the IDs' own capitalization, so ImageView_logo becomes ImageViewLogo
   * and Textview_currtime becomes TextviewCurrtime.
   */
  @NonNull
  public final ImageView ImageViewLogo;

  @NonNull
  public final LinearLayout LinearLayoutLauncher;

  @NonNull
  public final TextView TextViewSnooze;

  @NonNull
  public final TextView TextViewStationName;

  @NonNull
  public final TextView TextViewStop;

  @NonNull
  public final TextView TextViewTotaltime;

  @NonNull
  public final TextView TextviewCurrtime;

  /**
   * The constructor is private so that only bind, after its null checks, can create instances.
   * Four of the arguments are TextViews, so their order must match the call in bind.
   */
  private ActivityAlarmLauncherBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ImageViewLogo, @NonNull LinearLayout LinearLayoutLauncher,
      @NonNull TextView TextViewSnooze, @NonNull TextView TextViewStationName,
      @NonNull TextView TextViewStop, @NonNull TextView TextViewTotaltime,
      @NonNull TextView TextviewCurrtime) {
    this.rootView = rootView;
    this.ImageViewLogo = ImageViewLogo;
    this.LinearLayoutLauncher = LinearLayoutLauncher;
    this.TextViewSnooze = TextViewSnooze;
    this.TextViewStationName = TextViewStationName;
    this.TextViewStop = TextViewStop;
    this.TextViewTotaltime = TextViewTotaltime;
    this.TextviewCurrtime = TextviewCurrtime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attach, and any attaching happens through addView below.
    // parent must therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_alarm_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmLauncherBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    // id is set before every lookup, so when a lookup returns null the break leaves the offending
    // ID in it. For example, a missing TextView_stop is reported after the logo, layout, snooze
    // and station-name lookups have succeeded.
    missingId: {
      id = R.id.ImageView_logo;
      // Assigning the generic lookup result to a typed local casts it. A view of the wrong class
      // under this ID throws ClassCastException instead of reaching the missing-ID path.
      ImageView ImageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewLogo == null) {
        break missingId;
      }

      id = R.id.LinearLayoutLauncher;
      LinearLayout LinearLayoutLauncher = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutLauncher == null) {
        break missingId;
      }

      id = R.id.TextView_snooze;
      TextView TextViewSnooze = ViewBindings.findChildViewById(rootView, id);
      if (TextViewSnooze == null) {
        break missingId;
      }

      id = R.id.TextView_station_name;
      TextView TextViewStationName = ViewBindings.findChildViewById(rootView, id);
      if (TextViewStationName == null) {
        break missingId;
      }

      id = R.id.TextView_stop;
      TextView TextViewStop = ViewBindings.findChildViewById(rootView, id);
      if (TextViewStop == null) {
        break missingId;
      }

      id = R.id.TextView_totaltime;
      TextView TextViewTotaltime = ViewBindings.findChildViewById(rootView, id);
      if (TextViewTotaltime == null) {
        break missingId;
      }

      id = R.id.Textview_currtime;
      TextView TextviewCurrtime = ViewBindings.findChildViewById(rootView, id);
      if (TextviewCurrtime == null) {
        break missingId;
      }

      // This point is reached only when all seven views were found. A root that is not a
      // ScrollView fails here with ClassCastException.
      return new ActivityAlarmLauncherBinding((ScrollView) rootView, ImageViewLogo,
          LinearLayoutLauncher, TextViewSnooze, TextViewStationName, TextViewStop,
          TextViewTotaltime, TextviewCurrtime);
    }
    // The numeric ID is converted to its resource name, so the exception identifies the missing
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
