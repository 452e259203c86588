/*
 * Wraps the fragment_daily_trending layout in one object that holds typed references to its root
 * RelativeLayout and thirteen descendant views, so callers reach each widget through a field
 * instead of repeated lookups. Both inflate overloads lead into bind. bind resolves every
 * reference by ID and either builds the object or throws, naming the first ID it could not find.
 * All references are resolved once and stored in final fields, so they stay fixed for the life of
 * the binding and describe the same tree that getRoot returns.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

/**
 * A view binding class for the layout file fragment_daily_trending.xml
 * found in the res/layout directory
 */
public final class FragmentDailyTrendingBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot. bind casts the passed view to RelativeLayout
     * before storing it here, so this is always the view under which every public field was found.
     */
    private final RelativeLayout rootView;
    @NonNull
    public final LinearLayout LinearLayoutMore;

    @NonNull
    public final LinearLayout LinearLayoutTrending;

    @NonNull
    public final TextView TextViewEmptyTrending;

    @NonNull
    public final Button buttonRetryLoading;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final ImageView imageViewChange;

    @NonNull
    public final ImageView imageViewFlagCountry;

    @NonNull
    public final ProgressBar progressBarLoader;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final RecyclerView recyclerViewList;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView textViewCountryName2;

    @NonNull
    public final TextView textViewError;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null. It only stores references and does no lookup of its own.
     */
    private FragmentDailyTrendingBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout LinearLayoutMore,
                                         @NonNull LinearLayout LinearLayoutTrending,
                                         @NonNull TextView TextViewEmptyTrending, @NonNull Button buttonRetryLoading,
                                         @NonNull LinearLayout header, @NonNull ImageView imageViewChange,
                                         @NonNull ImageView imageViewFlagCountry,
                                         @NonNull ProgressBar progressBarLoader, @NonNull ProgressBar progressbar,
                                         @NonNull RecyclerView recyclerViewList, @NonNull RecyclerView recyclerview,
                                         @NonNull TextView textViewCountryName2, @NonNull TextView textViewError) {
        this.rootView = rootView;
        this.LinearLayoutMore = LinearLayoutMore;
        this.LinearLayoutTrending = LinearLayoutTrending;
        this.TextViewEmptyTrending = TextViewEmptyTrending;
        this.buttonRetryLoading = buttonRetryLoading;
        this.header = header;
        this.imageViewChange = imageViewChange;
        this.imageViewFlagCountry = imageViewFlagCountry;
        this.progressBarLoader = progressBarLoader;
        this.progressbar = progressbar;
        this.recyclerViewList = recyclerViewList;
        this.recyclerview = recyclerview;
        this.textViewCountryName2 = textViewCountryName2;
        this.textViewError = textViewError;
    }

    /**
     * Declares RelativeLayout rather than plain View as the return type, so callers needing
     * layout-specific methods avoid a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout parameters from a
     * parent and is left for the caller to place in a hierarchy.
     */
    @NonNull
    public static FragmentDailyTrendingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes the parent to the inflater only so it can build layout parameters for the root, while
     * keeping attachToRoot false. Attaching is then done by addView, which needs a non-null parent
     * whenever attachToParent is true.
     */
    @NonNull
    public static FragmentDailyTrendingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_daily_trending, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attachment. Lookups search only beneath root, so the parent's
        // other children can never satisfy one.
        return bind(root);
    }

    /**
     * Looks up each required child in field order. id is set before each lookup, so a break out of
     * the labeled block leaves the failing ID in place. Example: if header is absent, the first
     * four lookups succeed, id holds R.id.header at the break, and the exception names header
     * while the eight later IDs are never checked.
     */
    @NonNull
    public static FragmentDailyTrendingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.LinearLayoutMore;
            LinearLayout LinearLayoutMore = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayoutMore == null) {
                break missingId;
            }

            id = R.id.LinearLayoutTrending;
            LinearLayout LinearLayoutTrending = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayoutTrending == null) {
                break missingId;
            }

            id = R.id.TextView_empty_trending;
            TextView TextViewEmptyTrending = ViewBindings.findChildViewById(rootView, id);
            if (TextViewEmptyTrending == null) {
                break missingId;
            }

            id = R.id.button_retry_loading;
            Button buttonRetryLoading = ViewBindings.findChildViewById(rootView, id);
            if (buttonRetryLoading == null) {
                break missingId;
            }

            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.imageView_change;
            ImageView imageViewChange = ViewBindings.findChildViewById(rootView, id);
            if (imageViewChange == null) {
                break missingId;
            }

            id = R.id.imageView_flag_country;
            ImageView imageViewFlagCountry = ViewBindings.findChildViewById(rootView, id);
            if (imageViewFlagCountry == null) {
                break missingId;
            }

            id = R.id.progressBar_Loader;
            ProgressBar progressBarLoader = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLoader == null) {
                break missingId;
            }

            id = R.id.progressbar;
            // Distinct from progressBar_Loader above. Both IDs must exist, and each lookup matches
            // its ID exactly.
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.recycler_view_list;
            RecyclerView recyclerViewList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewList == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.textView_country_name2;
            TextView textViewCountryName2 = ViewBindings.findChildViewById(rootView, id);
            if (textViewCountryName2 == null) {
                break missingId;
            }

            id = R.id.textView_Error;
            TextView textViewError = ViewBindings.findChildViewById(rootView, id);
            if (textViewError == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded. The cast throws ClassCastException
            // if bind was handed a view other than a RelativeLayout.
            return new FragmentDailyTrendingBinding((RelativeLayout) rootView, LinearLayoutMore, LinearLayoutTrending,
                    TextViewEmptyTrending, buttonRetryLoading, header, imageViewChange, imageViewFlagCountry,
                    progressBarLoader, progressbar, recyclerViewList, recyclerview, textViewCountryName2, textViewError);
        }
        // Only the failure path gets here, since success returns inside the block. getResourceName
        // turns the numeric ID into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
