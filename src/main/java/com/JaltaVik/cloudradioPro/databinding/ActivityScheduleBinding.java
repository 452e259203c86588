/*
 * Binds the views of R.layout.activity_schedule to one object whose root is a ScrollView. It keeps
 * a final field for each of 24 required children: buttons, LinearLayout containers, check boxes,
 * an edit text, a spinner, a switch and text views. The inflate overloads inflate the layout and
 * pass the result to bind. bind can also be called directly on a root that is already inflated.
 * bind looks up every child in a fixed order and returns a binding only when all are present.
 * Otherwise it throws with the first missing id, so a binding never exists with a null field.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

public final class ActivityScheduleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is final and set once from a non-null lookup in bind, so it points at the
   * same view for the whole life of the binding.
   */
  @NonNull
  public final Button AddNewScheduleToMyList;

  @NonNull
  public final LinearLayout Connectivity;

  @NonNull
  public final Button DeteleAll;

  @NonNull
  public final LinearLayout Duration;

  @NonNull
  public final LinearLayout Repetation;

  @NonNull
  public final LinearLayout StartRecording;

  @NonNull
  public final CheckBox checkBoxConnectivity;

  @NonNull
  public final CheckBox checkBoxNoify;

  @NonNull
  public final CheckBox checkBoxVibrate;

  @NonNull
  public final EditText editTextRecordingname;

  @NonNull
  public final Spinner spinnerStationChoose;

  @NonNull
  public final Switch switchEnabled;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textViewChooseStation;

  @NonNull
  public final TextView textViewChosenDuration;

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

  @NonNull
  public final TextView textviewSchedule;

  @NonNull
  public final TextView textviewStartManually;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private ActivityScheduleBinding(@NonNull ScrollView rootView,
      @NonNull Button AddNewScheduleToMyList, @NonNull LinearLayout Connectivity,
      @NonNull Button DeteleAll, @NonNull LinearLayout Duration, @NonNull LinearLayout Repetation,
      @NonNull LinearLayout StartRecording, @NonNull CheckBox checkBoxConnectivity,
      @NonNull CheckBox checkBoxNoify, @NonNull CheckBox checkBoxVibrate,
      @NonNull EditText editTextRecordingname, @NonNull Spinner spinnerStationChoose,
      @NonNull Switch switchEnabled, @NonNull TextView textView11, @NonNull TextView textView14,
      @NonNull TextView textView15, @NonNull TextView textViewChooseStation,
      @NonNull TextView textViewChosenDuration, @NonNull TextView textViewChosenRepeatation,
      @NonNull TextView textViewChosenStartTime, @NonNull TextView textViewEnabled,
      @NonNull TextView textViewRecordName, @NonNull TextView textViewStartTime,
      @NonNull TextView textviewSchedule, @NonNull TextView textviewStartManually) {
    this.rootView = rootView;
    this.AddNewScheduleToMyList = AddNewScheduleToMyList;
    this.Connectivity = Connectivity;
    this.DeteleAll = DeteleAll;
    this.Duration = Duration;
    this.Repetation = Repetation;
    this.StartRecording = StartRecording;
    this.checkBoxConnectivity = checkBoxConnectivity;
    this.checkBoxNoify = checkBoxNoify;
    this.checkBoxVibrate = checkBoxVibrate;
    this.editTextRecordingname = editTextRecordingname;
    this.spinnerStationChoose = spinnerStationChoose;
    this.switchEnabled = switchEnabled;
    this.textView11 = textView11;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textViewChooseStation = textViewChooseStation;
    this.textViewChosenDuration = textViewChosenDuration;
    this.textViewChosenRepeatation = textViewChosenRepeatation;
    this.textViewChosenStartTime = textViewChosenStartTime;
    this.textViewEnabled = textViewEnabled;
    this.textViewRecordName = textViewRecordName;
    this.textViewStartTime = textViewStartTime;
    this.textviewSchedule = textviewSchedule;
    this.textviewStartManually = textviewStartManually;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the ScrollView root that bind
    // expects; with true, LayoutInflater would return parent instead. Passing parent anyway lets
    // the root's layout params be built from it.
    View root = inflater.inflate(R.layout.activity_schedule, parent, false);
    // Attaching is done by hand after inflation, so a caller passing true must also pass a
    // non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScheduleBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed, for use in the message built below.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so when several views are
      // absent only the earliest in this sequence is reported.
      id = R.id.Add_new_Schedule_to_my_list;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view under this id that is not a Button throws ClassCastException instead of being
      // reported as missing.
      Button AddNewScheduleToMyList = ViewBindings.findChildViewById(rootView, id);
      if (AddNewScheduleToMyList == null) {
        break missingId;
      }

      // Connectivity, Duration, Repetation and StartRecording are bound as LinearLayouts, so the
      // layout must declare these ids on LinearLayout or a subclass of it.
      id = R.id.Connectivity;
      LinearLayout Connectivity = ViewBindings.findChildViewById(rootView, id);
      if (Connectivity == null) {
        break missingId;
      }

      id = R.id.Detele_all;
      Button DeteleAll = ViewBindings.findChildViewById(rootView, id);
      if (DeteleAll == null) {
        break missingId;
      }

      id = R.id.Duration;
      LinearLayout Duration = ViewBindings.findChildViewById(rootView, id);
      if (Duration == null) {
        break missingId;
      }

      id = R.id.Repetation;
      LinearLayout Repetation = ViewBindings.findChildViewById(rootView, id);
      if (Repetation == null) {
        break missingId;
      }

      id = R.id.StartRecording;
      LinearLayout StartRecording = ViewBindings.findChildViewById(rootView, id);
      if (StartRecording == null) {
        break missingId;
      }

      id = R.id.checkBox_connectivity;
      CheckBox checkBoxConnectivity = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxConnectivity == null) {
        break missingId;
      }

      id = R.id.checkBox_noify;
      CheckBox checkBoxNoify = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNoify == null) {
        break missingId;
      }

      id = R.id.checkBox_vibrate;
      CheckBox checkBoxVibrate = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxVibrate == null) {
        break missingId;
      }

      id = R.id.editText_recordingname;
      EditText editTextRecordingname = ViewBindings.findChildViewById(rootView, id);
      if (editTextRecordingname == null) {
        break missingId;
      }

      id = R.id.spinner_station_choose;
      Spinner spinnerStationChoose = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStationChoose == null) {
        break missingId;
      }

      id = R.id.switch_enabled;
      // Typed as android.widget.Switch, so the view under switch_enabled must be a Switch or a
      // subclass of it for the cast to succeed.
      Switch switchEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchEnabled == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textViewChooseStation;
      TextView textViewChooseStation = ViewBindings.findChildViewById(rootView, id);
      if (textViewChooseStation == null) {
        break missingId;
      }

      // Field names follow the ids with underscores dropped and the next letter upper-cased, for
      // example textView_chosen_repeatation becomes textViewChosenRepeatation.
      id = R.id.textView_chosen_duration;
      TextView textViewChosenDuration = ViewBindings.findChildViewById(rootView, id);
      if (textViewChosenDuration == null) {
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

      id = R.id.textviewSchedule;
      TextView textviewSchedule = ViewBindings.findChildViewById(rootView, id);
      if (textviewSchedule == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means all 24 children were
      // found.
      id = R.id.textviewStartManually;
      TextView textviewStartManually = ViewBindings.findChildViewById(rootView, id);
      if (textviewStartManually == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has succeeded, so a root that is not a
      // ScrollView throws ClassCastException here, while a missing child is reported before this
      // point.
      return new ActivityScheduleBinding((ScrollView) rootView, AddNewScheduleToMyList, Connectivity,
          DeteleAll, Duration, Repetation, StartRecording, checkBoxConnectivity, checkBoxNoify,
          checkBoxVibrate, editTextRecordingname, spinnerStationChoose, switchEnabled, textView11,
          textView14, textView15, textViewChooseStation, textViewChosenDuration,
          textViewChosenRepeatation, textViewChosenStartTime, textViewEnabled, textViewRecordName,
          textViewStartTime, textviewSchedule, textviewStartManually);
    }
    // getResourceName gives the full form, for example "com.JaltaVik.cloudradioPro:id/Detele_all". It
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no binding object on this path, only the exception with the fixed prefix
    // followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
