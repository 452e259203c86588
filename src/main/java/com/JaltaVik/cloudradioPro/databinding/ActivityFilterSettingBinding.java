/*
 * Binds the activity_filter_setting layout, rooted at a ScrollView, to nine typed fields: two
 * LinearLayouts, three Spinners, a Switch and three TextViews. Both inflate overloads inflate
 * R.layout.activity_filter_setting and delegate to bind. bind finds each child by ID and stops at
 * the first absent one with a NullPointerException naming it; otherwise it builds the instance
 * through the private constructor. The fields are final and set once, so the binding reflects the
 * views present when bind ran.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityFilterSettingBinding implements ViewBinding {
    /**
     * The ScrollView root, reachable only through getRoot.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout LinearLayoutContentAlarm;

    @NonNull
    public final LinearLayout LinearLayoutFilterContent;

    @NonNull
    public final Spinner spinnerCountryChoose;

    @NonNull
    public final Spinner spinnerGenreChoose;

    @NonNull
    public final Spinner spinnerLanguageChoose;

    @NonNull
    public final Switch switchEnabledFilter;

    @NonNull
    public final TextView textViewChooseStation;

    @NonNull
    public final TextView textViewEnabled;

    @NonNull
    public final TextView textViewRecordName;

    /**
     * Private, so bind is the only path to an instance. Every argument has already passed bind's
     * null check.
     */
    private ActivityFilterSettingBinding(@NonNull ScrollView rootView,
                                         @NonNull LinearLayout LinearLayoutContentAlarm,
                                         @NonNull LinearLayout LinearLayoutFilterContent,
                                         @NonNull Spinner spinnerCountryChoose,
                                         @NonNull Spinner spinnerGenreChoose,
                                         @NonNull Spinner spinnerLanguageChoose,
                                         @NonNull Switch switchEnabledFilter,
                                         @NonNull TextView textViewChooseStation,
                                         @NonNull TextView textViewEnabled,
                                         @NonNull TextView textViewRecordName) {
        this.rootView = rootView;
        this.LinearLayoutContentAlarm = LinearLayoutContentAlarm;
        this.LinearLayoutFilterContent = LinearLayoutFilterContent;
        this.spinnerCountryChoose = spinnerCountryChoose;
        this.spinnerGenreChoose = spinnerGenreChoose;
        this.spinnerLanguageChoose = spinnerLanguageChoose;
        this.switchEnabledFilter = switchEnabledFilter;
        this.textViewChooseStation = textViewChooseStation;
        this.textViewEnabled = textViewEnabled;
        this.textViewRecordName = textViewRecordName;
    }

    /**
     * Returns the ScrollView type rather than View, so callers need no cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFilterSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout_ attributes yield no LayoutParams
        // until it is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFilterSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate's return value as the layout root rather than parent.
        // Attaching is done separately by addView, and parent still supplies LayoutParams.
        View root = inflater.inflate(R.layout.activity_filter_setting, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // unchecked.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs a ScrollView root containing all nine IDs; otherwise it throws NullPointerException
     * for a missing view or ClassCastException for a wrong root type.
     */
    @NonNull
    public static ActivityFilterSettingBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // A failed lookup breaks out of this block to the throw, with id left on the failing ID.
        // For example, if R.id.spinner_genre_choose is absent, id stays on it and the four later
        // lookups never run.
        missingId: {
            id = R.id.LinearLayout_content_alarm;
            LinearLayout LinearLayoutContentAlarm = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayoutContentAlarm == null) {
                break missingId;
            }

            id = R.id.LinearLayout_filter_content;
            LinearLayout LinearLayoutFilterContent = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayoutFilterContent == null) {
                break missingId;
            }

            // Layout IDs use underscores where the fields use camel case:
            // R.id.spinner_country_choose becomes spinnerCountryChoose.
            // R.id.textViewChooseStation, by contrast, matches its field name exactly.
            id = R.id.spinner_country_choose;
            Spinner spinnerCountryChoose = ViewBindings.findChildViewById(rootView, id);
            if (spinnerCountryChoose == null) {
                break missingId;
            }

            id = R.id.spinner_genre_choose;
            Spinner spinnerGenreChoose = ViewBindings.findChildViewById(rootView, id);
            if (spinnerGenreChoose == null) {
                break missingId;
            }

            id = R.id.spinner_language_choose;
            Spinner spinnerLanguageChoose = ViewBindings.findChildViewById(rootView, id);
            if (spinnerLanguageChoose == null) {
                break missingId;
            }

            id = R.id.switch_enabled_filter;
            Switch switchEnabledFilter = ViewBindings.findChildViewById(rootView, id);
            if (switchEnabledFilter == null) {
                break missingId;
            }

            id = R.id.textViewChooseStation;
            TextView textViewChooseStation = ViewBindings.findChildViewById(rootView, id);
            if (textViewChooseStation == null) {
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

            // The root is cast only after every lookup succeeds.
            return new ActivityFilterSettingBinding((ScrollView) rootView, LinearLayoutContentAlarm,
                    LinearLayoutFilterContent, spinnerCountryChoose, spinnerGenreChoose,
                    spinnerLanguageChoose, switchEnabledFilter, textViewChooseStation, textViewEnabled,
                    textViewRecordName);
        }
        // Turns the numeric ID into its resource name, such as one ending in
        // "id/spinner_genre_choose", for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
