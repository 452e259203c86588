/*
 * Binds the views of the activity_drive layout, whose root is a ScrollView, to typed public fields
 * so callers can reach them without doing their own ID lookups. Either inflate overload builds the
 * view tree from R.layout.activity_drive and hands its root to bind. bind looks up all
 * twenty-eight child views by ID and only then calls the private constructor. bind can also be
 * called directly on a tree inflated elsewhere. An instance exists only after every lookup has
 * succeeded, so no field is ever null, and a missing view ends binding with a NullPointerException
 * that names the first missing ID.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

/**
 * Holds one final reference per view, all fixed when bind runs. The binding keeps no other state
 * and does not follow later changes to the tree, so a view removed or replaced afterwards is still
 * the one held here.
 */
public final class ActivityDriveBinding implements ViewBinding {
    /**
     * The layout root, cast to ScrollView in bind and exposed only through getRoot.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout Connectivity;

    @NonNull
    public final LinearLayout DriveView;

    @NonNull
    public final EditText EditTextNotify;

    @NonNull
    public final LinearLayout LinearLayoutAutoUpload;

    /**
     * Field names differ from the layout IDs. The ID behind this field is
     * R.id.LinearLayout_notify_duration: underscores are dropped and the next letter is
     * capitalised, while the first letter keeps its case. To find a field's view in the layout,
     * search for the ID used in bind, not the field name.
     */
    @NonNull
    public final LinearLayout LinearLayoutNotifyDuration;

    @NonNull
    public final Switch SwitchAutoUpload;

    @NonNull
    public final CheckBox checkBoxConnectivity;

    @NonNull
    public final AppCompatButton checkFilesBtn;

    /**
     * ctrlActivityIndicator and progressbar are both ProgressBars bound to separate IDs, so
     * showing, hiding or updating one has no effect on the other.
     */
    @NonNull
    public final ProgressBar ctrlActivityIndicator;

    @NonNull
    public final TextView driveFreeSpace;

    @NonNull
    public final TextView driveTotalSpace;

    @NonNull
    public final TextView driveUsedSpace;

    @NonNull
    public final LinearLayout linearLayoutCharging;

    @NonNull
    public final LinearLayout linearLayoutIdle;

    @NonNull
    public final LinearLayout progressLoadingLinearView;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final AppCompatButton signUpOutGdrive;

    @NonNull
    public final LinearLayout storage;

    @NonNull
    public final Switch switchCharging;

    @NonNull
    public final Switch switchIdle;

    @NonNull
    public final TextView textSignIn;

    @NonNull
    public final TextView textView1188;

    @NonNull
    public final TextView textView11888;

    @NonNull
    public final TextView textView14ss2568;

    @NonNull
    public final TextView textView15;

    @NonNull
    public final TextView textViewSignInfo;

    @NonNull
    public final LinearLayout totalStorage;

    @NonNull
    public final AppCompatButton uploadbtn;

    /**
     * Private, so bind is the only way to get an instance. It receives views that bind has already
     * checked for null and only stores the references, with no logic of its own.
     */
    private ActivityDriveBinding(@NonNull ScrollView rootView, @NonNull LinearLayout Connectivity,
                                 @NonNull LinearLayout DriveView, @NonNull EditText EditTextNotify,
                                 @NonNull LinearLayout LinearLayoutAutoUpload,
                                 @NonNull LinearLayout LinearLayoutNotifyDuration, @NonNull Switch SwitchAutoUpload,
                                 @NonNull CheckBox checkBoxConnectivity, @NonNull AppCompatButton checkFilesBtn,
                                 @NonNull ProgressBar ctrlActivityIndicator, @NonNull TextView driveFreeSpace,
                                 @NonNull TextView driveTotalSpace, @NonNull TextView driveUsedSpace,
                                 @NonNull LinearLayout linearLayoutCharging,
                                 @NonNull LinearLayout linearLayoutIdle,
                                 @NonNull LinearLayout progressLoadingLinearView,
                                 @NonNull ProgressBar progressbar,
                                 @NonNull AppCompatButton signUpOutGdrive,
                                 @NonNull LinearLayout storage, @NonNull Switch switchCharging,
                                 @NonNull Switch switchIdle, @NonNull TextView textSignIn,
                                 @NonNull TextView textView1188, @NonNull TextView textView11888,
                                 @NonNull TextView textView14ss2568, @NonNull TextView textView15,
                                 @NonNull TextView textViewSignInfo, @NonNull LinearLayout totalStorage,
                                 @NonNull AppCompatButton uploadbtn) {
        this.rootView = rootView;
        this.Connectivity = Connectivity;
        this.DriveView = DriveView;
        this.EditTextNotify = EditTextNotify;
        this.LinearLayoutAutoUpload = LinearLayoutAutoUpload;
        this.LinearLayoutNotifyDuration = LinearLayoutNotifyDuration;
        this.SwitchAutoUpload = SwitchAutoUpload;
        this.checkBoxConnectivity = checkBoxConnectivity;
        this.checkFilesBtn = checkFilesBtn;
        this.ctrlActivityIndicator = ctrlActivityIndicator;
        this.driveFreeSpace = driveFreeSpace;
        this.driveTotalSpace = driveTotalSpace;
        this.driveUsedSpace = driveUsedSpace;
        this.linearLayoutCharging = linearLayoutCharging;
        this.linearLayoutIdle = linearLayoutIdle;
        this.progressLoadingLinearView = progressLoadingLinearView;
        this.progressbar = progressbar;
        this.signUpOutGdrive = signUpOutGdrive;
        this.storage = storage;
        this.switchCharging = switchCharging;
        this.switchIdle = switchIdle;
        this.textSignIn = textSignIn;
        this.textView1188 = textView1188;
        this.textView11888 = textView11888;
        this.textView14ss2568 = textView14ss2568;
        this.textView15 = textView15;
        this.textViewSignInfo = textViewSignInfo;
        this.totalStorage = totalStorage;
        this.uploadbtn = uploadbtn;
    }

    /**
     * Returns the ScrollView that bind passed in. The covariant return type narrows ViewBinding's
     * View, so callers need no cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDriveBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the attach branch below never
        // runs on this path. The root is inflated without a parent, so the layout_ attributes on
        // its XML element produce no LayoutParams until the caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDriveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attachToParent is true. When LayoutInflater.inflate attaches, it
        // returns the parent rather than the new root, and bind needs the root. parent, if given,
        // still supplies the root's LayoutParams.
        View root = inflater.inflate(R.layout.activity_drive, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree whose root is a ScrollView and that contains every required ID. A
     * missing view throws NullPointerException. A root of another type throws ClassCastException
     * at the final cast.
     */
    @NonNull
    public static ActivityDriveBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // Each failed lookup breaks out of this labeled block straight to the throw below it, with
        // id still holding the ID that was not found. Only a complete set of lookups reaches the
        // return inside. The checks run in the character order of the ID names: uppercase comes
        // before lowercase, and a letter before "_". So if both R.id.DriveView and R.id.uploadbtn
        // are absent, id is R.id.DriveView when the block exits and only that ID is reported.
        missingId: {
            id = R.id.Connectivity;
            // findChildViewById searches below rootView, so the root's own ID never satisfies a
            // lookup. The result is cast to the local's type at this assignment, so a view that
            // has the ID but a different class throws ClassCastException instead of taking the
            // missing-view path.
            LinearLayout Connectivity = ViewBindings.findChildViewById(rootView, id);
            if (Connectivity == null) {
                break missingId;
            }

            id = R.id.DriveView;
            LinearLayout DriveView = ViewBindings.findChildViewById(rootView, id);
            if (DriveView == null) {
                break missingId;
            }

            id = R.id.EditTextNotify;
            EditText EditTextNotify = ViewBindings.findChildViewById(rootView, id);
            if (EditTextNotify == null) {
                break missingId;
            }

            id = R.id.LinearLayoutAutoUpload;
            LinearLayout LinearLayoutAutoUpload = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayoutAutoUpload == null) {
                break missingId;
            }

            // Here the ID and the field name visibly differ: R.id.LinearLayout_notify_duration is
            // stored as LinearLayoutNotifyDuration.
            id = R.id.LinearLayout_notify_duration;
            LinearLayout LinearLayoutNotifyDuration = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayoutNotifyDuration == null) {
                break missingId;
            }

            id = R.id.Switch_auto_upload;
            Switch SwitchAutoUpload = ViewBindings.findChildViewById(rootView, id);
            if (SwitchAutoUpload == null) {
                break missingId;
            }

            id = R.id.checkBox_connectivity;
            CheckBox checkBoxConnectivity = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxConnectivity == null) {
                break missingId;
            }

            id = R.id.checkFilesBtn;
            AppCompatButton checkFilesBtn = ViewBindings.findChildViewById(rootView, id);
            if (checkFilesBtn == null) {
                break missingId;
            }

            id = R.id.ctrlActivityIndicator;
            ProgressBar ctrlActivityIndicator = ViewBindings.findChildViewById(rootView, id);
            if (ctrlActivityIndicator == null) {
                break missingId;
            }

            id = R.id.drive_free_space;
            TextView driveFreeSpace = ViewBindings.findChildViewById(rootView, id);
            if (driveFreeSpace == null) {
                break missingId;
            }

            id = R.id.drive_total_space;
            TextView driveTotalSpace = ViewBindings.findChildViewById(rootView, id);
            if (driveTotalSpace == null) {
                break missingId;
            }

            id = R.id.drive_used_space;
            TextView driveUsedSpace = ViewBindings.findChildViewById(rootView, id);
            if (driveUsedSpace == null) {
                break missingId;
            }

            id = R.id.linearLayoutCharging;
            LinearLayout linearLayoutCharging = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutCharging == null) {
                break missingId;
            }

            id = R.id.linearLayoutIdle;
            LinearLayout linearLayoutIdle = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutIdle == null) {
                break missingId;
            }

            id = R.id.progressLoadingLinearView;
            LinearLayout progressLoadingLinearView = ViewBindings.findChildViewById(rootView, id);
            if (progressLoadingLinearView == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.sign_up_out_gdrive;
            AppCompatButton signUpOutGdrive = ViewBindings.findChildViewById(rootView, id);
            if (signUpOutGdrive == null) {
                break missingId;
            }

            id = R.id.storage;
            LinearLayout storage = ViewBindings.findChildViewById(rootView, id);
            if (storage == null) {
                break missingId;
            }

            id = R.id.switch_charging;
            Switch switchCharging = ViewBindings.findChildViewById(rootView, id);
            if (switchCharging == null) {
                break missingId;
            }

            id = R.id.switch_idle;
            Switch switchIdle = ViewBindings.findChildViewById(rootView, id);
            if (switchIdle == null) {
                break missingId;
            }

            id = R.id.textSignIn;
            TextView textSignIn = ViewBindings.findChildViewById(rootView, id);
            if (textSignIn == null) {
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

            id = R.id.textView_sign_info;
            TextView textViewSignInfo = ViewBindings.findChildViewById(rootView, id);
            if (textViewSignInfo == null) {
                break missingId;
            }

            id = R.id.total_storage;
            LinearLayout totalStorage = ViewBindings.findChildViewById(rootView, id);
            if (totalStorage == null) {
                break missingId;
            }

            id = R.id.uploadbtn;
            AppCompatButton uploadbtn = ViewBindings.findChildViewById(rootView, id);
            if (uploadbtn == null) {
                break missingId;
            }

            // The root is cast only after every child lookup has succeeded. A root that is not a
            // ScrollView is therefore detected only once all twenty-eight views have been found.
            return new ActivityDriveBinding((ScrollView) rootView, Connectivity, DriveView,
                    EditTextNotify, LinearLayoutAutoUpload, LinearLayoutNotifyDuration,
                    SwitchAutoUpload, checkBoxConnectivity, checkFilesBtn, ctrlActivityIndicator,
                    driveFreeSpace, driveTotalSpace, driveUsedSpace, linearLayoutCharging,
                    linearLayoutIdle, progressLoadingLinearView, progressbar, signUpOutGdrive, storage,
                    switchCharging, switchIdle, textSignIn, textView1188, textView11888,
                    textView14ss2568, textView15, textViewSignInfo, totalStorage, uploadbtn);
        }
        // getResourceName turns the numeric ID into its package:type/entry name. For example, the
        // name ends in "id/DriveView" when that lookup failed, so the message names the view
        // instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Fails with an exception rather than returning null, which keeps bind's @NonNull result;
        // callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
