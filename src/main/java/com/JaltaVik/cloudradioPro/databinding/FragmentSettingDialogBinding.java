/*
 * Holds direct, typed references to the views of the fragment_setting_dialog layout, whose root
 * must be a ScrollView. Callers either use inflate, which builds the view tree from the layout and
 * hands its root to bind, or call bind on a tree they already inflated. bind looks up each
 * required child by resource id in a fixed order, then passes them all to the private constructor.
 * If any lookup comes back empty, bind stops there and throws a NullPointerException naming the
 * missing id. Each reference is stored in a final field, so an instance stays tied to the one tree
 * it was bound from.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class FragmentSettingDialogBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns. bind fills it by casting the view it
   * receives, so a root of any other type fails with a ClassCastException before an instance
   * exists.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout Connectivity;

  @NonNull
  public final EditText EditTextNotify;

  @NonNull
  public final EditText EditTextRetryConnection;

  @NonNull
  public final EditText EditTextRetryConnectionScheduledRecording;

  @NonNull
  public final LinearLayout LinearLayoutMySdPath;

  @NonNull
  public final LinearLayout LinearLayoutNotifyDuration;

  /**
   * This is the same object as rootView, not a separate child. bind takes it from the root by a
   * cast instead of an id lookup, so code that scrolls or styles this view is acting on the root.
   */
  @NonNull
  public final ScrollView ScrollViewEvent;

  @NonNull
  public final TextView TextViewClearSearchHistory;

  @NonNull
  public final CheckBox checkBoxConnectivity;

  @NonNull
  public final RadioButton radioButton0;

  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButtonPath1;

  @NonNull
  public final RadioButton radioButtonPath2;

  @NonNull
  public final RadioButton radioButtonPath3;

  @NonNull
  public final RadioButton radioButtonPath4;

  /**
   * Both RadioGroup fields, like the RadioButton fields above them, are found by their own ids
   * anywhere under the root. bind does not check that a given button sits inside a given group;
   * that nesting comes only from the layout.
   */
  @NonNull
  public final RadioGroup radioGroupPaths;

  @NonNull
  public final RadioGroup radioGroupRecord;

  /**
   * Each Switch field from here to switchZombieMode is a separate required view. If a layout
   * variant leaves any one of them out, binding that layout throws instead of returning an
   * instance with a null field.
   */
  @NonNull
  public final Switch switchAnimation;

  @NonNull
  public final Switch switchArtWork;

  @NonNull
  public final Switch switchAutoPlay;

  @NonNull
  public final Switch switchAutoStopPlay;

  @NonNull
  public final Switch switchAutoUpdate;

  @NonNull
  public final Switch switchFilter;

  @NonNull
  public final Switch switchHeadphone;

  @NonNull
  public final Switch switchMp3Tag;

  @NonNull
  public final Switch switchMp3TagAutoLoader;

  @NonNull
  public final Switch switchNewStationNotify;

  @NonNull
  public final Switch switchPhoneCall;

  @NonNull
  public final Switch switchSaveto;

  @NonNull
  public final Switch switchScreen;

  @NonNull
  public final Switch switchScreenFloating;

  @NonNull
  public final Switch switchScrollOption;

  @NonNull
  public final Switch switchSortOption;

  @NonNull
  public final Switch switchSortOptionSongs;

  @NonNull
  public final Switch switchSync;

  @NonNull
  public final Switch switchUsesDeepSearchArtcover;

  @NonNull
  public final Switch switchUsesHdartcover;

  @NonNull
  public final Switch switchZombieMode;

  /**
   * The TextView fields from here to textView97 follow the same rule as the other views: each id
   * must exist under the root. Each must also inflate to a TextView or a subclass, or bind fails
   * with a cast error when it stores the lookup result.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11598;

  @NonNull
  public final TextView textView117598;

  @NonNull
  public final TextView textView1188;

  @NonNull
  public final TextView textView11888;

  @NonNull
  public final TextView textView1198;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView14256;

  @NonNull
  public final TextView textView142568;

  @NonNull
  public final TextView textView1456;

  @NonNull
  public final TextView textView146;

  @NonNull
  public final TextView textView14s2568;

  @NonNull
  public final TextView textView14ss2568;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView158;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView171598;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView188;

  @NonNull
  public final TextView textView198;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView288;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView51598;

  @NonNull
  public final TextView textView5171598;

  @NonNull
  public final TextView textView59;

  @NonNull
  public final TextView textView5959;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView97;

  /**
   * Private so that instances come only from bind, which has already resolved and null-checked
   * every argument. The parameter order must match the argument order in bind's return statement,
   * because many parameters share a type. If two adjacent TextView arguments were swapped, the
   * code would still compile, but the fields would point at the wrong views.
   */
  private FragmentSettingDialogBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout Connectivity, @NonNull EditText EditTextNotify,
      @NonNull EditText EditTextRetryConnection,
      @NonNull EditText EditTextRetryConnectionScheduledRecording,
      @NonNull LinearLayout LinearLayoutMySdPath, @NonNull LinearLayout LinearLayoutNotifyDuration,
      @NonNull ScrollView ScrollViewEvent, @NonNull TextView TextViewClearSearchHistory,
      @NonNull CheckBox checkBoxConnectivity, @NonNull RadioButton radioButton0,
      @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton2,
      @NonNull RadioButton radioButtonPath1, @NonNull RadioButton radioButtonPath2,
      @NonNull RadioButton radioButtonPath3, @NonNull RadioButton radioButtonPath4,
      @NonNull RadioGroup radioGroupPaths, @NonNull RadioGroup radioGroupRecord,
      @NonNull Switch switchAnimation, @NonNull Switch switchArtWork,
      @NonNull Switch switchAutoPlay, @NonNull Switch switchAutoStopPlay,
      @NonNull Switch switchAutoUpdate, @NonNull Switch switchFilter,
      @NonNull Switch switchHeadphone, @NonNull Switch switchMp3Tag,
      @NonNull Switch switchMp3TagAutoLoader, @NonNull Switch switchNewStationNotify,
      @NonNull Switch switchPhoneCall, @NonNull Switch switchSaveto, @NonNull Switch switchScreen,
      @NonNull Switch switchScreenFloating, @NonNull Switch switchScrollOption,
      @NonNull Switch switchSortOption, @NonNull Switch switchSortOptionSongs,
      @NonNull Switch switchSync, @NonNull Switch switchUsesDeepSearchArtcover,
      @NonNull Switch switchUsesHdartcover, @NonNull Switch switchZombieMode,
      @NonNull TextView textView1, @NonNull TextView textView10, @NonNull TextView textView11598,
      @NonNull TextView textView117598, @NonNull TextView textView1188,
      @NonNull TextView textView11888, @NonNull TextView textView1198, @NonNull TextView textView12,
      @NonNull TextView textView14256, @NonNull TextView textView142568,
      @NonNull TextView textView1456, @NonNull TextView textView146,
      @NonNull TextView textView14s2568, @NonNull TextView textView14ss2568,
      @NonNull TextView textView15, @NonNull TextView textView158, @NonNull TextView textView16,
      @NonNull TextView textView171598, @NonNull TextView textView18,
      @NonNull TextView textView188, @NonNull TextView textView198, @NonNull TextView textView2,
      @NonNull TextView textView20, @NonNull TextView textView288, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView51598,
      @NonNull TextView textView5171598, @NonNull TextView textView59,
      @NonNull TextView textView5959, @NonNull TextView textView6, @NonNull TextView textView8,
      @NonNull TextView textView9, @NonNull TextView textView97) {
    // Copies each argument into its field with no checks of its own. It relies on bind for
    // non-null values, and on the caller passing the same object as both rootView and
    // ScrollViewEvent.
    this.rootView = rootView;
    this.Connectivity = Connectivity;
    this.EditTextNotify = EditTextNotify;
    this.EditTextRetryConnection = EditTextRetryConnection;
    this.EditTextRetryConnectionScheduledRecording = EditTextRetryConnectionScheduledRecording;
    this.LinearLayoutMySdPath = LinearLayoutMySdPath;
    this.LinearLayoutNotifyDuration = LinearLayoutNotifyDuration;
    this.ScrollViewEvent = ScrollViewEvent;
    this.TextViewClearSearchHistory = TextViewClearSearchHistory;
    this.checkBoxConnectivity = checkBoxConnectivity;
    this.radioButton0 = radioButton0;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButtonPath1 = radioButtonPath1;
    this.radioButtonPath2 = radioButtonPath2;
    this.radioButtonPath3 = radioButtonPath3;
    this.radioButtonPath4 = radioButtonPath4;
    this.radioGroupPaths = radioGroupPaths;
    this.radioGroupRecord = radioGroupRecord;
    this.switchAnimation = switchAnimation;
    this.switchArtWork = switchArtWork;
    this.switchAutoPlay = switchAutoPlay;
    this.switchAutoStopPlay = switchAutoStopPlay;
    this.switchAutoUpdate = switchAutoUpdate;
    this.switchFilter = switchFilter;
    this.switchHeadphone = switchHeadphone;
    this.switchMp3Tag = switchMp3Tag;
    this.switchMp3TagAutoLoader = switchMp3TagAutoLoader;
    this.switchNewStationNotify = switchNewStationNotify;
    this.switchPhoneCall = switchPhoneCall;
    this.switchSaveto = switchSaveto;
    this.switchScreen = switchScreen;
    this.switchScreenFloating = switchScreenFloating;
    this.switchScrollOption = switchScrollOption;
    this.switchSortOption = switchSortOption;
    this.switchSortOptionSongs = switchSortOptionSongs;
    this.switchSync = switchSync;
    this.switchUsesDeepSearchArtcover = switchUsesDeepSearchArtcover;
    this.switchUsesHdartcover = switchUsesHdartcover;
    this.switchZombieMode = switchZombieMode;
    this.textView1 = textView1;
    this.textView10 = textView10;
    this.textView11598 = textView11598;
    this.textView117598 = textView117598;
    this.textView1188 = textView1188;
    this.textView11888 = textView11888;
    this.textView1198 = textView1198;
    this.textView12 = textView12;
    this.textView14256 = textView14256;
    this.textView142568 = textView142568;
    this.textView1456 = textView1456;
    this.textView146 = textView146;
    this.textView14s2568 = textView14s2568;
    this.textView14ss2568 = textView14ss2568;
    this.textView15 = textView15;
    this.textView158 = textView158;
    this.textView16 = textView16;
    this.textView171598 = textView171598;
    this.textView18 = textView18;
    this.textView188 = textView188;
    this.textView198 = textView198;
    this.textView2 = textView2;
    this.textView20 = textView20;
    this.textView288 = textView288;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView51598 = textView51598;
    this.textView5171598 = textView5171598;
    this.textView59 = textView59;
    this.textView5959 = textView5959;
    this.textView6 = textView6;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView97 = textView97;
  }

  /**
   * Returns the ScrollView stored at construction, narrowing the View return type of the
   * ViewBinding interface. A caller such as a dialog or fragment can hand this to the framework as
   * its content view.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that delegates with no parent and attachToParent false. The returned root
   * is detached, and its layout parameters are not resolved against any container, so the caller
   * must add it somewhere or set it as content.
   */
  @NonNull
  public static FragmentSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as the inflater's attach flag and attaches by hand afterwards. The
    // inflater then returns the layout's own root instead of the parent, which is what bind needs
    // to cast to ScrollView. A non-null parent still lets the inflater build matching layout
    // parameters for that root.
    View root = inflater.inflate(R.layout.fragment_setting_dialog, parent, false);
    // Attachment happens before bind runs. If binding then fails on a missing id, the root has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required view under rootView, or throws. It works on any already inflated tree,
   * for example a view passed to a fragment, as long as that tree's root is a ScrollView and it
   * contains every id listed below. It never returns null.
   */
  @NonNull
  public static FragmentSettingDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. Each step writes this variable before calling
    // findChildViewById, so when a lookup fails and the block is left early, it still names the
    // failing view for the error message after the block.
    int id;
    // A labeled block used as a single failure exit. Each failed check breaks out of the block and
    // skips the constructor call at its end. Control then reaches the error code below only
    // through such a break; full success returns from inside the block.
    missingId: {
      // Lookups run in a fixed order, and the first missing id ends the scan. With several ids
      // missing, only the earliest one in this sequence is reported. If both Connectivity and
      // switch_sync were absent, the message names Connectivity.
      id = R.id.Connectivity;
      // The lookup is generic and its result is cast to the declared local type. An id that exists
      // but belongs to a view of another type fails with a cast error here rather than with the
      // missing-id exception.
      LinearLayout Connectivity = ViewBindings.findChildViewById(rootView, id);
      if (Connectivity == null) {
        break missingId;
      }

      id = R.id.EditTextNotify;
      EditText EditTextNotify = ViewBindings.findChildViewById(rootView, id);
      if (EditTextNotify == null) {
        break missingId;
      }

      id = R.id.EditTextRetryConnection;
      EditText EditTextRetryConnection = ViewBindings.findChildViewById(rootView, id);
      if (EditTextRetryConnection == null) {
        break missingId;
      }

      id = R.id.EditTextRetryConnectionScheduledRecording;
      EditText EditTextRetryConnectionScheduledRecording = ViewBindings.findChildViewById(rootView, id);
      if (EditTextRetryConnectionScheduledRecording == null) {
        break missingId;
      }

      id = R.id.LinearLayout_MySdPath;
      LinearLayout LinearLayoutMySdPath = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutMySdPath == null) {
        break missingId;
      }

      id = R.id.LinearLayout_notify_duration;
      LinearLayout LinearLayoutNotifyDuration = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutNotifyDuration == null) {
        break missingId;
      }

      // No lookup and no null check happens here. The root itself serves as this field, and the
      // cast succeeds only if rootView is a ScrollView. Because this line comes after the first
      // six lookups, a wrong root type is reported only when those ids are all present; otherwise
      // the missing-id exception comes first.
      ScrollView ScrollViewEvent = (ScrollView) rootView;

      id = R.id.TextViewClearSearchHistory;
      TextView TextViewClearSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (TextViewClearSearchHistory == null) {
        break missingId;
      }

      id = R.id.checkBox_connectivity;
      CheckBox checkBoxConnectivity = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxConnectivity == null) {
        break missingId;
      }

      id = R.id.radioButton_0;
      RadioButton radioButton0 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton0 == null) {
        break missingId;
      }

      id = R.id.radioButton_1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radioButton_2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButtonPath1;
      RadioButton radioButtonPath1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPath1 == null) {
        break missingId;
      }

      id = R.id.radioButtonPath2;
      RadioButton radioButtonPath2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPath2 == null) {
        break missingId;
      }

      id = R.id.radioButtonPath3;
      RadioButton radioButtonPath3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPath3 == null) {
        break missingId;
      }

      id = R.id.radioButtonPath4;
      RadioButton radioButtonPath4 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPath4 == null) {
        break missingId;
      }

      id = R.id.radioGroup_paths;
      RadioGroup radioGroupPaths = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPaths == null) {
        break missingId;
      }

      id = R.id.radioGroup_record;
      RadioGroup radioGroupRecord = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupRecord == null) {
        break missingId;
      }

      id = R.id.switch_animation;
      Switch switchAnimation = ViewBindings.findChildViewById(rootView, id);
      if (switchAnimation == null) {
        break missingId;
      }

      id = R.id.switch_artWork;
      Switch switchArtWork = ViewBindings.findChildViewById(rootView, id);
      if (switchArtWork == null) {
        break missingId;
      }

      id = R.id.switch_auto_play;
      Switch switchAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoPlay == null) {
        break missingId;
      }

      id = R.id.switch_auto_stop_play;
      Switch switchAutoStopPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoStopPlay == null) {
        break missingId;
      }

      id = R.id.switch_auto_update;
      Switch switchAutoUpdate = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoUpdate == null) {
        break missingId;
      }

      id = R.id.switch_filter;
      Switch switchFilter = ViewBindings.findChildViewById(rootView, id);
      if (switchFilter == null) {
        break missingId;
      }

      id = R.id.switch_headphone;
      Switch switchHeadphone = ViewBindings.findChildViewById(rootView, id);
      if (switchHeadphone == null) {
        break missingId;
      }

      id = R.id.switch_mp3_tag;
      Switch switchMp3Tag = ViewBindings.findChildViewById(rootView, id);
      if (switchMp3Tag == null) {
        break missingId;
      }

      id = R.id.switch_mp3_tag_auto_loader;
      Switch switchMp3TagAutoLoader = ViewBindings.findChildViewById(rootView, id);
      if (switchMp3TagAutoLoader == null) {
        break missingId;
      }

      id = R.id.switch_new_station_notify;
      Switch switchNewStationNotify = ViewBindings.findChildViewById(rootView, id);
      if (switchNewStationNotify == null) {
        break missingId;
      }

      id = R.id.switch_phone_call;
      Switch switchPhoneCall = ViewBindings.findChildViewById(rootView, id);
      if (switchPhoneCall == null) {
        break missingId;
      }

      id = R.id.switch_Saveto;
      Switch switchSaveto = ViewBindings.findChildViewById(rootView, id);
      if (switchSaveto == null) {
        break missingId;
      }

      id = R.id.switch_screen;
      Switch switchScreen = ViewBindings.findChildViewById(rootView, id);
      if (switchScreen == null) {
        break missingId;
      }

      id = R.id.switch_screen_floating;
      Switch switchScreenFloating = ViewBindings.findChildViewById(rootView, id);
      if (switchScreenFloating == null) {
        break missingId;
      }

      id = R.id.switch_scroll_option;
      Switch switchScrollOption = ViewBindings.findChildViewById(rootView, id);
      if (switchScrollOption == null) {
        break missingId;
      }

      id = R.id.switch_sort_option;
      Switch switchSortOption = ViewBindings.findChildViewById(rootView, id);
      if (switchSortOption == null) {
        break missingId;
      }

      id = R.id.switch_sort_option_songs;
      Switch switchSortOptionSongs = ViewBindings.findChildViewById(rootView, id);
      if (switchSortOptionSongs == null) {
        break missingId;
      }

      id = R.id.switch_sync;
      Switch switchSync = ViewBindings.findChildViewById(rootView, id);
      if (switchSync == null) {
        break missingId;
      }

      id = R.id.switch_uses_deep_search_artcover;
      Switch switchUsesDeepSearchArtcover = ViewBindings.findChildViewById(rootView, id);
      if (switchUsesDeepSearchArtcover == null) {
        break missingId;
      }

      id = R.id.switch_uses_hdartcover;
      Switch switchUsesHdartcover = ViewBindings.findChildViewById(rootView, id);
      if (switchUsesHdartcover == null) {
        break missingId;
      }

      id = R.id.switch_Zombie_mode;
      Switch switchZombieMode = ViewBindings.findChildViewById(rootView, id);
      if (switchZombieMode == null) {
        break missingId;
      }

      // Each TextView lookup from here on repeats the same pattern, each with its own id. Adding a
      // view to the layout does not add a field here; a new field needs a new lookup in this
      // block, a constructor parameter and an argument, all in matching order.
      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11598;
      TextView textView11598 = ViewBindings.findChildViewById(rootView, id);
      if (textView11598 == null) {
        break missingId;
      }

      id = R.id.textView117598;
      TextView textView117598 = ViewBindings.findChildViewById(rootView, id);
      if (textView117598 == null) {
        break missingId;
      }

      id = R.id.textView1188;
      TextView textView1188 = ViewBindings.findChildViewById(rootView, id);
      if (textView1188 == null) {
        break missingId;
      }

      id = R.id.textView11888;
      TextView textView11888 = ViewBindings.findChildViewById(rootView, id);
      if (textView11888 == null) {
        break missingId;
      }

      id = R.id.textView1198;
      TextView textView1198 = ViewBindings.findChildViewById(rootView, id);
      if (textView1198 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView14256;
      TextView textView14256 = ViewBindings.findChildViewById(rootView, id);
      if (textView14256 == null) {
        break missingId;
      }

      id = R.id.textView142568;
      TextView textView142568 = ViewBindings.findChildViewById(rootView, id);
      if (textView142568 == null) {
        break missingId;
      }

      id = R.id.textView1456;
      TextView textView1456 = ViewBindings.findChildViewById(rootView, id);
      if (textView1456 == null) {
        break missingId;
      }

      id = R.id.textView146;
      TextView textView146 = ViewBindings.findChildViewById(rootView, id);
      if (textView146 == null) {
        break missingId;
      }

      id = R.id.textView14s2568;
      TextView textView14s2568 = ViewBindings.findChildViewById(rootView, id);
      if (textView14s2568 == null) {
        break missingId;
      }

      id = R.id.textView14ss2568;
      TextView textView14ss2568 = ViewBindings.findChildViewById(rootView, id);
      if (textView14ss2568 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView158;
      TextView textView158 = ViewBindings.findChildViewById(rootView, id);
      if (textView158 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView171598;
      TextView textView171598 = ViewBindings.findChildViewById(rootView, id);
      if (textView171598 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView188;
      TextView textView188 = ViewBindings.findChildViewById(rootView, id);
      if (textView188 == null) {
        break missingId;
      }

      id = R.id.textView198;
      TextView textView198 = ViewBindings.findChildViewById(rootView, id);
      if (textView198 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView288;
      TextView textView288 = ViewBindings.findChildViewById(rootView, id);
      if (textView288 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView51598;
      TextView textView51598 = ViewBindings.findChildViewById(rootView, id);
      if (textView51598 == null) {
        break missingId;
      }

      id = R.id.textView5171598;
      TextView textView5171598 = ViewBindings.findChildViewById(rootView, id);
      if (textView5171598 == null) {
        break missingId;
      }

      id = R.id.textView59;
      TextView textView59 = ViewBindings.findChildViewById(rootView, id);
      if (textView59 == null) {
        break missingId;
      }

      id = R.id.textView5959;
      TextView textView5959 = ViewBindings.findChildViewById(rootView, id);
      if (textView5959 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Last required lookup. Once it succeeds, every local passed to the constructor is known to
      // be non-null.
      id = R.id.textView97;
      TextView textView97 = ViewBindings.findChildViewById(rootView, id);
      if (textView97 == null) {
        break missingId;
      }

      // Passes rootView cast to ScrollView as the root and, separately, ScrollViewEvent, which is
      // the same object. The remaining arguments must stay in the constructor's parameter order.
      return new FragmentSettingDialogBinding((ScrollView) rootView, Connectivity, EditTextNotify,
          EditTextRetryConnection, EditTextRetryConnectionScheduledRecording,
          LinearLayoutMySdPath, LinearLayoutNotifyDuration, ScrollViewEvent,
          TextViewClearSearchHistory, checkBoxConnectivity, radioButton0, radioButton1,
          radioButton2, radioButtonPath1, radioButtonPath2, radioButtonPath3, radioButtonPath4,
          radioGroupPaths, radioGroupRecord, switchAnimation, switchArtWork, switchAutoPlay,
          switchAutoStopPlay, switchAutoUpdate, switchFilter, switchHeadphone, switchMp3Tag,
          switchMp3TagAutoLoader, switchNewStationNotify, switchPhoneCall, switchSaveto,
          switchScreen, switchScreenFloating, switchScrollOption, switchSortOption,
          switchSortOptionSongs, switchSync, switchUsesDeepSearchArtcover, switchUsesHdartcover,
          switchZombieMode, textView1, textView10, textView11598, textView117598, textView1188,
          textView11888, textView1198, textView12, textView14256, textView142568, textView1456,
          textView146, textView14s2568, textView14ss2568, textView15, textView158, textView16,
          textView171598, textView18, textView188, textView198, textView2, textView20, textView288,
          textView3, textView4, textView5, textView51598, textView5171598, textView59,
          textView5959, textView6, textView8, textView9, textView97);
    }
    // Reached only by a break out of missingId, so id is the lookup that returned null.
    // getResourceName turns it into a readable name of the form package:id/entry. For example, a
    // missing radioGroup_paths yields a name ending in id/radioGroup_paths.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the failure as a NullPointerException carrying the resource name, not a checked
    // exception. Callers that bind optional or variant layouts have to catch it themselves;
    // nothing here falls back to a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
