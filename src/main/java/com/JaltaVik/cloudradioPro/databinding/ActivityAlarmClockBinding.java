/*
 * Gives typed, non-null access to the 22 views of the activity_alarm_clock layout, under a
 * ScrollView root. These are containers, two buttons, two check boxes, a spinner, a switch and
 * eleven text views. inflate builds the tree from the layout resource and passes it to bind, which
 * resolves every view by ID and only then calls the private constructor. The object holds
 * references only: it sets no listeners, text, adapters or checked states. Callers read and wire
 * the public fields after construction, and reach the whole tree through getRoot.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivityAlarmClockBinding implements ViewBinding {
  /**
   * The private root, returned by getRoot. Its ScrollView type comes from the cast at the end of
   * bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Five LinearLayout containers, each bound from the ID of the same spelling, with underscores
   * removed where the ID has them. Names such as LinearLayoutRepetation are kept exactly as the
   * IDs spell them, so renaming a field means renaming the ID as well.
   */
  @NonNull
  public final LinearLayout LinearLayoutAlarmPlaytime;

  @NonNull
  public final LinearLayout LinearLayoutAlarmVolume;

  @NonNull
  public final LinearLayout LinearLayoutContentAlarm;

  @NonNull
  public final LinearLayout LinearLayoutRepetation;

  @NonNull
  public final LinearLayout LinearLayoutStartTime;

  /**
   * The two Buttons, from the IDs SaveAlarmSetting and alarm_canel. No click handlers are attached
   * here.
   */
  @NonNull
  public final Button SaveAlarmSetting;

  @NonNull
  public final Button alarmCanel;

  /**
   * Check boxes bound from checkBox_inc_sound and checkBox_vibrate. Their checked state is
   * whatever the layout declares until the caller changes it.
   */
  @NonNull
  public final CheckBox checkBoxIncSound;

  @NonNull
  public final CheckBox checkBoxVibrate;

  /**
   * The Spinner for spinner_station_choose. This class sets no adapter or selection, so both are
   * left to the caller.
   */
  @NonNull
  public final Spinner spinnerStationChoose;

  /**
   * This is the platform android.widget.Switch class. A view of another class under switch_enabled
   * would fail the typed assignment in bind.
   */
  @NonNull
  public final Switch switchEnabled;

  /**
   * Bound from the IDs textView14, textView19 and textView44. They are required just like the
   * descriptively named views: if any is missing, bind throws.
   */
  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView44;

  /**
   * The remaining eight TextViews map one-to-one to IDs such as textView_alarm_volume and
   * textViewRecordName. Underscores in the ID become camel case in the field name.
   */
  @NonNull
  public final TextView textViewAlarmVolume;

  @NonNull
  public final TextView textViewChooseStation;

  @NonNull
  public final TextView textViewChosePlayTime;

  @NonNull
  public final TextView textViewChosenRepeatation;

  @NonNull
  public final TextView textViewChosenStartTime;

  @NonNull
  public final TextView textViewEnabled;

  @NonNull
  public final TextView textViewRecordName;

  @NonNull
  public final TextView textViewStartTime;

  /**
   * The constructor is private, so every instance passes through bind. The parameter order here
   * must match the argument order in bind's return statement, because neighbouring parameters
   * share types and a swap would still compile.
   */
  private ActivityAlarmClockBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout LinearLayoutAlarmPlaytime,
      @NonNull LinearLayout LinearLayoutAlarmVolume,
      @NonNull LinearLayout LinearLayoutContentAlarm,
      @NonNull LinearLayout LinearLayoutRepetation,
      @NonNull LinearLayout LinearLayoutStartTime, @NonNull Button SaveAlarmSetting,
      @NonNull Button alarmCanel, @NonNull CheckBox checkBoxIncSound,
      @NonNull CheckBox checkBoxVibrate, @NonNull Spinner spinnerStationChoose,
      @NonNull Switch switchEnabled, @NonNull TextView textView14, @NonNull TextView textView19,
      @NonNull TextView textView44, @NonNull TextView textViewAlarmVolume,
      @NonNull TextView textViewChooseStation, @NonNull TextView textViewChosePlayTime,
      @NonNull TextView textViewChosenRepeatation, @NonNull TextView textViewChosenStartTime,
      @NonNull TextView textViewEnabled, @NonNull TextView textViewRecordName,
      @NonNull TextView textViewStartTime) {
    this.rootView = rootView;
    this.LinearLayoutAlarmPlaytime = LinearLayoutAlarmPlaytime;
    this.LinearLayoutAlarmVolume = LinearLayoutAlarmVolume;
    this.LinearLayoutContentAlarm = LinearLayoutContentAlarm;
    this.LinearLayoutRepetation = LinearLayoutRepetation;
    this.LinearLayoutStartTime = LinearLayoutStartTime;
    this.SaveAlarmSetting = SaveAlarmSetting;
    this.alarmCanel = alarmCanel;
    this.checkBoxIncSound = checkBoxIncSound;
    this.checkBoxVibrate = checkBoxVibrate;
    this.spinnerStationChoose = spinnerStationChoose;
    this.switchEnabled = switchEnabled;
    this.textView14 = textView14;
    this.textView19 = textView19;
    this.textView44 = textView44;
    this.textViewAlarmVolume = textViewAlarmVolume;
    this.textViewChooseStation = textViewChooseStation;
    this.textViewChosePlayTime = textViewChosePlayTime;
    this.textViewChosenRepeatation = textViewChosenRepeatation;
    this.textViewChosenStartTime = textViewChosenStartTime;
    this.textViewEnabled = textViewEnabled;
    this.textViewRecordName = textViewRecordName;
    this.textViewStartTime = textViewStartTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmClockBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, and parent only shapes the layout params. The addView
    // call below does the attaching, so attachToParent set to true with a null parent fails on the
    // dereference.
    View root = inflater.inflate(R.layout.activity_alarm_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmClockBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    // Each of the 22 lookups runs in a fixed order, and id is updated before each one. A break
    // therefore reports the first missing ID, and views found before it are discarded. For
    // example, if checkBox_vibrate is missing, the five layouts, both buttons and
    // checkBox_inc_sound are found, then the break fires with id set to checkBox_vibrate.
    missingId: {
      id = R.id.LinearLayoutAlarmPlaytime;
      LinearLayout LinearLayoutAlarmPlaytime = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutAlarmPlaytime == null) {
        break missingId;
      }

      id = R.id.LinearLayout_alarm_volume;
      LinearLayout LinearLayoutAlarmVolume = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutAlarmVolume == null) {
        break missingId;
      }

      id = R.id.LinearLayout_content_alarm;
      LinearLayout LinearLayoutContentAlarm = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutContentAlarm == null) {
        break missingId;
      }

      id = R.id.LinearLayoutRepetation;
      LinearLayout LinearLayoutRepetation = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutRepetation == null) {
        break missingId;
      }

      id = R.id.LinearLayoutStartTime;
      LinearLayout LinearLayoutStartTime = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutStartTime == null) {
        break missingId;
      }

      id = R.id.SaveAlarmSetting;
      // findChildViewById is generic, so assigning its result to a Button inserts a cast. A view
      // of another class under this ID throws ClassCastException rather than breaking out.
      Button SaveAlarmSetting = ViewBindings.findChildViewById(rootView, id);
      if (SaveAlarmSetting == null) {
        break missingId;
      }

      id = R.id.alarm_canel;
      Button alarmCanel = ViewBindings.findChildViewById(rootView, id);
      if (alarmCanel == null) {
        break missingId;
      }

      id = R.id.checkBox_inc_sound;
      CheckBox checkBoxIncSound = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIncSound == null) {
        break missingId;
      }

      id = R.id.checkBox_vibrate;
      CheckBox checkBoxVibrate = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxVibrate == null) {
        break missingId;
      }

      id = R.id.spinner_station_choose;
      // The Spinner, Switch and CheckBox lookups rely on the same implicit cast, so a wrong widget
      // class is reported as a ClassCastException, not as a missing ID.
      Spinner spinnerStationChoose = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStationChoose == null) {
        break missingId;
      }

      id = R.id.switch_enabled;
      Switch switchEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchEnabled == null) {
        break missingId;
      }

      id = R.id.textView14;
      // The numbered text views are treated the same as the others. Removing one from the layout
      // makes every bind of this layout throw.
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.textView_alarm_volume;
      TextView textViewAlarmVolume = ViewBindings.findChildViewById(rootView, id);
      if (textViewAlarmVolume == null) {
        break missingId;
      }

      id = R.id.textViewChooseStation;
      TextView textViewChooseStation = ViewBindings.findChildViewById(rootView, id);
      if (textViewChooseStation == null) {
        break missingId;
      }

      id = R.id.textView_chose_play_time;
      TextView textViewChosePlayTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewChosePlayTime == null) {
        break missingId;
      }

      id = R.id.textView_chosen_repeatation;
      TextView textViewChosenRepeatation = ViewBindings.findChildViewById(rootView, id);
      if (textViewChosenRepeatation == null) {
        break missingId;
      }

      id = R.id.textView_chosen_start_time;
      TextView textViewChosenStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewChosenStartTime == null) {
        break missingId;
      }

      id = R.id.textView_enabled;
      TextView textViewEnabled = ViewBindings.findChildViewById(rootView, id);
      if (textViewEnabled == null) {
        break missingId;
      }

      id = R.id.textViewRecordName;
      TextView textViewRecordName = ViewBindings.findChildViewById(rootView, id);
      if (textViewRecordName == null) {
        break missingId;
      }

      id = R.id.textViewStartTime;
      TextView textViewStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewStartTime == null) {
        break missingId;
      }

      // This point is reached only when all 22 lookups are non-null. The root cast to ScrollView
      // is the last check that can fail.
      return new ActivityAlarmClockBinding((ScrollView) rootView, LinearLayoutAlarmPlaytime,
          LinearLayoutAlarmVolume, LinearLayoutContentAlarm, LinearLayoutRepetation,
          LinearLayoutStartTime, SaveAlarmSetting, alarmCanel, checkBoxIncSound, checkBoxVibrate,
          spinnerStationChoose, switchEnabled, textView14, textView19, textView44,
          textViewAlarmVolume, textViewChooseStation, textViewChosePlayTime,
          textViewChosenRepeatation, textViewChosenStartTime, textViewEnabled, textViewRecordName,
          textViewStartTime);
    }
    // The numeric id left by the break is turned into its resource name for the message. A missing
    // view surfaces as a NullPointerException naming that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
