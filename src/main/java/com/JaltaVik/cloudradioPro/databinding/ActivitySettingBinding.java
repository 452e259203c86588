/*
 * Holds typed references to the views of the settings layout, so callers can reach them without
 * their own findViewById calls. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind looks
 * up each required child by its R.id constant in a fixed order and stops at the first one that is
 * absent, throwing a NullPointerException that names that id. When every lookup succeeds, bind
 * hands all the views to the private constructor, which stores them in public final fields. The
 * object keeps no other state and does no work after construction.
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

/**
 * Instances come only from bind, because the constructor is private, so each field that bind
 * filled through a lookup has passed its null check. The fields are final, so one binding always
 * describes the single view tree it was built from; another tree needs a new call to inflate or
 * bind.
 */
public final class ActivitySettingBinding implements ViewBinding {
    /**
     * The root of the bound tree, returned by getRoot. It is the object passed to bind, cast to
     * ScrollView, and the same reference is also stored in ScrollViewEvent.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Looked up under R.id.Connectivity. It is the first id bind tries, so a tree missing it fails
     * before any other lookup runs.
     */
    @NonNull
    public final LinearLayout Connectivity;

    /**
     * The EditText fields are stored as views only. This class reads no text from them, so parsing
     * their contents and handling empty or non-numeric input are left to whoever uses these
     * fields.
     */
    @NonNull
    public final EditText EditTextFileSize;

    @NonNull
    public final EditText EditTextNotify;

    @NonNull
    public final EditText EditTextNumberRecording;

    @NonNull
    public final EditText EditTextRetryConnection;

    @NonNull
    public final EditText EditTextRetryConnectionScheduledRecording;

    /**
     * These layouts are held as containers only. Each field name follows its R.id name letter for
     * letter, so LienarLayoutFileToRemoveSize is found through R.id.LienarLayoutFileToRemoveSize,
     * and renaming the id in the layout also means changing the reference in bind.
     */
    @NonNull
    public final LinearLayout LienarLayoutFileToRemoveSize;

    @NonNull
    public final LinearLayout LienarLayoutSplitSongs;

    /**
     * Comes from R.id.LinearLayout_force_tagging. Field names drop each underscore and capitalise
     * the letter after it, so LinearLayout_notify_duration becomes LinearLayoutNotifyDuration,
     * while LinearLayout_MySdPath, already capitalised, becomes LinearLayoutMySdPath.
     */
    @NonNull
    public final LinearLayout LinearLayoutForceTagging;

    @NonNull
    public final LinearLayout LinearLayoutMySdPath;

    @NonNull
    public final LinearLayout LinearLayoutNotifyDuration;

    /**
     * Not a looked-up child but the root itself. bind fills it by casting rootView rather than by
     * a search, so it is the same object as rootView and getRoot, and no missing-id check applies
     * to it.
     */
    @NonNull
    public final ScrollView ScrollViewEvent;

    /**
     * These two ids contain no underscores, so the field names and the R.id names are identical.
     */
    @NonNull
    public final TextView TextViewClearSearchHistory;

    @NonNull
    public final TextView TextViewInfoRecordSplit;

    /**
     * Shares a name stem with the Connectivity layout, but bind finds each view by its own id,
     * R.id.checkBox_connectivity here, and does not check whether one sits inside the other.
     */
    @NonNull
    public final CheckBox checkBoxConnectivity;

    /**
     * radioButton0 to radioButton2 come from R.id.radioButton_0 to R.id.radioButton_2. Which
     * RadioGroup holds them is decided by the layout, not by this class.
     */
    @NonNull
    public final RadioButton radioButton0;

    @NonNull
    public final RadioButton radioButton1;

    @NonNull
    public final RadioButton radioButton2;

    /**
     * The four path buttons map one-to-one to R.id.radioButtonPath1 through R.id.radioButtonPath4,
     * with the names unchanged.
     */
    @NonNull
    public final RadioButton radioButtonPath1;

    @NonNull
    public final RadioButton radioButtonPath2;

    @NonNull
    public final RadioButton radioButtonPath3;

    @NonNull
    public final RadioButton radioButtonPath4;

    /**
     * Both groups are bound as plain RadioGroup views. This class sets no listener and no checked
     * button on either of them.
     */
    @NonNull
    public final RadioGroup radioGroupPaths;

    @NonNull
    public final RadioGroup radioGroupRecord;

    /**
     * The switches from here to switchZombieMode are stored in the order bind checks them, and
     * their checked states are neither read nor written here. Mixed-case ids keep their case once
     * the underscore is removed, so switch_artWork becomes switchArtWork and switch_Saveto becomes
     * switchSaveto.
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
    public final Switch switchFolderRecord;

    @NonNull
    public final Switch switchHeadphone;

    @NonNull
    public final Switch switchIcymetadata;

    @NonNull
    public final Switch switchMp3Tag;

    /**
     * switchMp3Tag, switchMp3TagAutoLoader and switchMp3TagForce are three separate ids with three
     * separate lookups. Nothing here ties their states together.
     */
    @NonNull
    public final Switch switchMp3TagAutoLoader;

    @NonNull
    public final Switch switchMp3TagForce;

    @NonNull
    public final Switch switchNetworkNotify;

    @NonNull
    public final Switch switchNewStationNotify;

    @NonNull
    public final Switch switchNotificationSchedule;

    @NonNull
    public final Switch switchPhoneCall;

    @NonNull
    public final Switch switchRemoveSmallFile;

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
    public final Switch switchStatistics;

    @NonNull
    public final Switch switchSync;

    @NonNull
    public final Switch switchUsesDeepSearchArtcover;

    @NonNull
    public final Switch switchUsesHdartcover;

    @NonNull
    public final Switch switchZombieMode;

    /**
     * The TextView fields with numeric names match their R.id names exactly, digits and letters
     * included. So textView14s2568 and textView14ss2568 are distinct views with distinct lookups,
     * and mixing them up in calling code would still compile.
     */
    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView10;

    /**
     * textView11598 and textView117598 differ by a single digit. Each has its own id and its own
     * null check.
     */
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
    public final TextView textView97;

    /**
     * These last TextView fields follow the underscore rule: R.id.textView_auto_sync becomes
     * textViewAutoSync and R.id.textView_icyMetadata becomes textViewIcyMetadata.
     */
    @NonNull
    public final TextView textViewAutoSync;

    @NonNull
    public final TextView textViewIcyMetadata;

    @NonNull
    public final TextView textViewRemoveSmallFile;

    /**
     * The parameter order must match the argument list in bind exactly. Many parameters share a
     * type, so swapping two of the same type still compiles but binds a field to the wrong view.
     */
    private ActivitySettingBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout Connectivity, @NonNull EditText EditTextFileSize,
            @NonNull EditText EditTextNotify, @NonNull EditText EditTextNumberRecording,
            @NonNull EditText EditTextRetryConnection,
            @NonNull EditText EditTextRetryConnectionScheduledRecording,
            @NonNull LinearLayout LienarLayoutFileToRemoveSize,
            @NonNull LinearLayout LienarLayoutSplitSongs,
            @NonNull LinearLayout LinearLayoutForceTagging,
            @NonNull LinearLayout LinearLayoutMySdPath,
            @NonNull LinearLayout LinearLayoutNotifyDuration, @NonNull ScrollView ScrollViewEvent,
            @NonNull TextView TextViewClearSearchHistory, @NonNull TextView TextViewInfoRecordSplit,
            @NonNull CheckBox checkBoxConnectivity, @NonNull RadioButton radioButton0,
            @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton2,
            @NonNull RadioButton radioButtonPath1, @NonNull RadioButton radioButtonPath2,
            @NonNull RadioButton radioButtonPath3, @NonNull RadioButton radioButtonPath4,
            @NonNull RadioGroup radioGroupPaths, @NonNull RadioGroup radioGroupRecord,
            @NonNull Switch switchAnimation, @NonNull Switch switchArtWork,
            @NonNull Switch switchAutoPlay, @NonNull Switch switchAutoStopPlay,
            @NonNull Switch switchAutoUpdate, @NonNull Switch switchFilter,
            @NonNull Switch switchFolderRecord, @NonNull Switch switchHeadphone,
            @NonNull Switch switchIcymetadata, @NonNull Switch switchMp3Tag,
            @NonNull Switch switchMp3TagAutoLoader, @NonNull Switch switchMp3TagForce,
            @NonNull Switch switchNetworkNotify, @NonNull Switch switchNewStationNotify,
            @NonNull Switch switchNotificationSchedule, @NonNull Switch switchPhoneCall,
            @NonNull Switch switchRemoveSmallFile, @NonNull Switch switchSaveto,
            @NonNull Switch switchScreen, @NonNull Switch switchScreenFloating,
            @NonNull Switch switchScrollOption, @NonNull Switch switchSortOption,
            @NonNull Switch switchSortOptionSongs, @NonNull Switch switchStatistics,
            @NonNull Switch switchSync, @NonNull Switch switchUsesDeepSearchArtcover,
            @NonNull Switch switchUsesHdartcover, @NonNull Switch switchZombieMode,
            @NonNull TextView textView1, @NonNull TextView textView10,
            @NonNull TextView textView11598, @NonNull TextView textView117598,
            @NonNull TextView textView1188, @NonNull TextView textView11888,
            @NonNull TextView textView1198, @NonNull TextView textView12,
            @NonNull TextView textView14256, @NonNull TextView textView142568,
            @NonNull TextView textView1456, @NonNull TextView textView146,
            @NonNull TextView textView14s2568, @NonNull TextView textView14ss2568,
            @NonNull TextView textView15, @NonNull TextView textView158,
            @NonNull TextView textView16, @NonNull TextView textView171598,
            @NonNull TextView textView18, @NonNull TextView textView188, @NonNull TextView textView198,
            @NonNull TextView textView2, @NonNull TextView textView20, @NonNull TextView textView288,
            @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
            @NonNull TextView textView51598, @NonNull TextView textView5171598,
            @NonNull TextView textView59, @NonNull TextView textView5959, @NonNull TextView textView6,
            @NonNull TextView textView8, @NonNull TextView textView97,
            @NonNull TextView textViewAutoSync, @NonNull TextView textViewIcyMetadata,
            @NonNull TextView textViewRemoveSmallFile) {
        // Only assignments happen here: no listeners and no checks. The fields therefore point at
        // the live views of the tree passed to bind.
        this.rootView = rootView;
        this.Connectivity = Connectivity;
        this.EditTextFileSize = EditTextFileSize;
        this.EditTextNotify = EditTextNotify;
        this.EditTextNumberRecording = EditTextNumberRecording;
        this.EditTextRetryConnection = EditTextRetryConnection;
        this.EditTextRetryConnectionScheduledRecording = EditTextRetryConnectionScheduledRecording;
        this.LienarLayoutFileToRemoveSize = LienarLayoutFileToRemoveSize;
        this.LienarLayoutSplitSongs = LienarLayoutSplitSongs;
        this.LinearLayoutForceTagging = LinearLayoutForceTagging;
        this.LinearLayoutMySdPath = LinearLayoutMySdPath;
        this.LinearLayoutNotifyDuration = LinearLayoutNotifyDuration;
        // Gets the same reference as rootView, because bind passes the root in both argument
        // slots.
        this.ScrollViewEvent = ScrollViewEvent;
        this.TextViewClearSearchHistory = TextViewClearSearchHistory;
        this.TextViewInfoRecordSplit = TextViewInfoRecordSplit;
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
        this.switchFolderRecord = switchFolderRecord;
        this.switchHeadphone = switchHeadphone;
        this.switchIcymetadata = switchIcymetadata;
        this.switchMp3Tag = switchMp3Tag;
        this.switchMp3TagAutoLoader = switchMp3TagAutoLoader;
        this.switchMp3TagForce = switchMp3TagForce;
        this.switchNetworkNotify = switchNetworkNotify;
        this.switchNewStationNotify = switchNewStationNotify;
        this.switchNotificationSchedule = switchNotificationSchedule;
        this.switchPhoneCall = switchPhoneCall;
        this.switchRemoveSmallFile = switchRemoveSmallFile;
        this.switchSaveto = switchSaveto;
        this.switchScreen = switchScreen;
        this.switchScreenFloating = switchScreenFloating;
        this.switchScrollOption = switchScrollOption;
        this.switchSortOption = switchSortOption;
        this.switchSortOptionSongs = switchSortOptionSongs;
        this.switchStatistics = switchStatistics;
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
        this.textView97 = textView97;
        this.textViewAutoSync = textViewAutoSync;
        this.textViewIcyMetadata = textViewIcyMetadata;
        this.textViewRemoveSmallFile = textViewRemoveSmallFile;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower ScrollView return type, which Java allows
     * for an overriding method. Callers can then use ScrollView methods without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        // Returns the field set once in the constructor; nothing is inflated or looked up again.
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment. The returned tree is detached, and its root's
        // layout parameters are not built for any parent.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With attachToParent true and a null
     * parent, the parent.addView call throws a NullPointerException after the layout has already
     * been inflated.
     */
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attachToParent is true, because with true LayoutInflater would
        // return parent instead of the layout root, and bind needs the inflated root to cast and
        // search under. Passing parent still lets the inflater build layout parameters that suit
        // it.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        // Attaching happens only after inflation, once the root's layout parameters are already
        // set from parent. addView with a single argument appends the root as parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a tree missing a required id is still attached to parent by
        // the time the NullPointerException is thrown.
        return bind(root);
    }

    /**
     * Works on any view whose tree holds these children, not only on one from inflate. rootView
     * must be a ScrollView: once the lookups before the root cast succeed, any other class fails
     * there with a ClassCastException.
     */
    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // lookup that failed, which the code after the block turns into the error message.
        int id;
        // The labeled block gives every failed lookup one shared exit. break missingId skips the
        // rest of the block, including the return, and lands on the code that throws. The return
        // inside the block is the only normal way out.
        missingId: {
            // Each step stores the R.id constant in id before the lookup, so a null result reports
            // this id and not the one from the previous step.
            id = R.id.Connectivity;
            // findChildViewById is generic in its return type, so assigning the result to a
            // LinearLayout local carries a cast. A child with this id but of another view class
            // throws ClassCastException here, not the NullPointerException below.
            LinearLayout Connectivity = ViewBindings.findChildViewById(rootView, id);
            // Lookups stop at the first null. For example, if the tree has Connectivity but no
            // EditTextFileSize, control breaks out after the second lookup with id still holding
            // R.id.EditTextFileSize, and the remaining lookups never run.
            if (Connectivity == null) {
                break missingId;
            }

            // The declared type of each local decides the implicit cast. Changing a view's class
            // in the layout therefore means changing the local, the field and the constructor
            // parameter types together.
            id = R.id.EditTextFileSize;
            EditText EditTextFileSize = ViewBindings.findChildViewById(rootView, id);
            if (EditTextFileSize == null) {
                break missingId;
            }

            id = R.id.EditTextNotify;
            EditText EditTextNotify = ViewBindings.findChildViewById(rootView, id);
            if (EditTextNotify == null) {
                break missingId;
            }

            id = R.id.EditTextNumberRecording;
            EditText EditTextNumberRecording = ViewBindings.findChildViewById(rootView, id);
            if (EditTextNumberRecording == null) {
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

            id = R.id.LienarLayoutFileToRemoveSize;
            LinearLayout LienarLayoutFileToRemoveSize = ViewBindings.findChildViewById(rootView, id);
            if (LienarLayoutFileToRemoveSize == null) {
                break missingId;
            }

            id = R.id.LienarLayoutSplitSongs;
            LinearLayout LienarLayoutSplitSongs = ViewBindings.findChildViewById(rootView, id);
            if (LienarLayoutSplitSongs == null) {
                break missingId;
            }

            // The search uses only the R.id constant. The local and field names differ from the id
            // here only by the underscore rule and play no part in the lookup.
            id = R.id.LinearLayout_force_tagging;
            LinearLayout LinearLayoutForceTagging = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayoutForceTagging == null) {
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

            // The root itself is taken by a cast rather than by findChildViewById, which searches
            // rootView's children. No null check follows because rootView is a @NonNull parameter.
            ScrollView ScrollViewEvent = (ScrollView) rootView;

            // Checks resume with the next child id after the cast. The cast did not change id, so
            // a failure here still reports the right view.
            id = R.id.TextViewClearSearchHistory;
            TextView TextViewClearSearchHistory = ViewBindings.findChildViewById(rootView, id);
            if (TextViewClearSearchHistory == null) {
                break missingId;
            }

            id = R.id.TextViewInfoRecordSplit;
            TextView TextViewInfoRecordSplit = ViewBindings.findChildViewById(rootView, id);
            if (TextViewInfoRecordSplit == null) {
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

            // The groups are looked up after their buttons. bind does not depend on how views are
            // nested, because each id is searched from the root.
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

            // Each Switch lookup repeats the same pattern. Adding a required view means adding a
            // field, a constructor parameter and its assignment, a step like this one, and an
            // argument in the constructor call, all in matching positions.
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

            id = R.id.switch_folder_record;
            Switch switchFolderRecord = ViewBindings.findChildViewById(rootView, id);
            if (switchFolderRecord == null) {
                break missingId;
            }

            id = R.id.switch_headphone;
            Switch switchHeadphone = ViewBindings.findChildViewById(rootView, id);
            if (switchHeadphone == null) {
                break missingId;
            }

            id = R.id.switch_icymetadata;
            Switch switchIcymetadata = ViewBindings.findChildViewById(rootView, id);
            if (switchIcymetadata == null) {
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

            id = R.id.switch_mp3_tag_force;
            Switch switchMp3TagForce = ViewBindings.findChildViewById(rootView, id);
            if (switchMp3TagForce == null) {
                break missingId;
            }

            id = R.id.switch_network_notify;
            Switch switchNetworkNotify = ViewBindings.findChildViewById(rootView, id);
            if (switchNetworkNotify == null) {
                break missingId;
            }

            id = R.id.switch_new_station_notify;
            Switch switchNewStationNotify = ViewBindings.findChildViewById(rootView, id);
            if (switchNewStationNotify == null) {
                break missingId;
            }

            id = R.id.switch_notification_schedule;
            Switch switchNotificationSchedule = ViewBindings.findChildViewById(rootView, id);
            if (switchNotificationSchedule == null) {
                break missingId;
            }

            id = R.id.switch_phone_call;
            Switch switchPhoneCall = ViewBindings.findChildViewById(rootView, id);
            if (switchPhoneCall == null) {
                break missingId;
            }

            id = R.id.switch_remove_small_file;
            Switch switchRemoveSmallFile = ViewBindings.findChildViewById(rootView, id);
            if (switchRemoveSmallFile == null) {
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

            id = R.id.switch_statistics;
            Switch switchStatistics = ViewBindings.findChildViewById(rootView, id);
            if (switchStatistics == null) {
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

            // switch_Zombie_mode already has capitals after both underscores, so dropping the
            // underscores gives switchZombieMode.
            id = R.id.switch_Zombie_mode;
            Switch switchZombieMode = ViewBindings.findChildViewById(rootView, id);
            if (switchZombieMode == null) {
                break missingId;
            }

            // The numeric TextView ids come next. If this step fails, the exception names the
            // exact resource, here one ending in id/textView1, which is the only way to tell which
            // numbered view is missing.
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

            id = R.id.textView97;
            TextView textView97 = ViewBindings.findChildViewById(rootView, id);
            if (textView97 == null) {
                break missingId;
            }

            id = R.id.textView_auto_sync;
            TextView textViewAutoSync = ViewBindings.findChildViewById(rootView, id);
            if (textViewAutoSync == null) {
                break missingId;
            }

            id = R.id.textView_icyMetadata;
            TextView textViewIcyMetadata = ViewBindings.findChildViewById(rootView, id);
            if (textViewIcyMetadata == null) {
                break missingId;
            }

            // This is the last lookup, so reaching the return below means every required child was
            // found.
            id = R.id.textView_remove_small_file;
            TextView textViewRemoveSmallFile = ViewBindings.findChildViewById(rootView, id);
            if (textViewRemoveSmallFile == null) {
                break missingId;
            }

            // The argument order mirrors the constructor parameters. (ScrollView) rootView and
            // ScrollViewEvent are the same reference, passed in two slots.
            return new ActivitySettingBinding((ScrollView) rootView, Connectivity, EditTextFileSize,
                    EditTextNotify, EditTextNumberRecording, EditTextRetryConnection,
                    EditTextRetryConnectionScheduledRecording, LienarLayoutFileToRemoveSize,
                    LienarLayoutSplitSongs, LinearLayoutForceTagging, LinearLayoutMySdPath,
                    LinearLayoutNotifyDuration, ScrollViewEvent, TextViewClearSearchHistory,
                    TextViewInfoRecordSplit, checkBoxConnectivity, radioButton0, radioButton1,
                    radioButton2, radioButtonPath1, radioButtonPath2, radioButtonPath3,
                    radioButtonPath4, radioGroupPaths, radioGroupRecord, switchAnimation,
                    switchArtWork, switchAutoPlay, switchAutoStopPlay, switchAutoUpdate,
                    switchFilter, switchFolderRecord, switchHeadphone, switchIcymetadata,
                    switchMp3Tag, switchMp3TagAutoLoader, switchMp3TagForce, switchNetworkNotify,
                    switchNewStationNotify, switchNotificationSchedule, switchPhoneCall,
                    switchRemoveSmallFile, switchSaveto, switchScreen, switchScreenFloating,
                    switchScrollOption, switchSortOption, switchSortOptionSongs, switchStatistics,
                    switchSync, switchUsesDeepSearchArtcover, switchUsesHdartcover,
                    switchZombieMode, textView1, textView10, textView11598, textView117598,
                    textView1188, textView11888, textView1198, textView12, textView14256,
                    textView142568, textView1456, textView146, textView14s2568, textView14ss2568,
                    textView15, textView158, textView16, textView171598, textView18, textView188,
                    textView198, textView2, textView20, textView288, textView3, textView4,
                    textView5, textView51598, textView5171598, textView59, textView5959, textView6,
                    textView8, textView97, textViewAutoSync, textViewIcyMetadata,
                    textViewRemoveSmallFile);
        }
        // getResourceName turns the numeric id back into its full "package:type/entry" form. For
        // example, a missing Connectivity view gives "com.JaltaVik.cloudradioPro:id/Connectivity".
        // Every id reaching this line comes from R, so a name always exists for it.
        String missingId = rootView.getResources().getResourceName(id);
        // concat appends the resource name to the fixed prefix. This path never returns normally,
        // so bind yields either a complete binding or this exception, never a partly filled
        // object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
