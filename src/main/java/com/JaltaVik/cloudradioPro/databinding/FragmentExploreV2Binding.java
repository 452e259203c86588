/*
 * Wraps the fragment_explore_v2 layout in one object holding typed references to its root
 * ConstraintLayout and thirty descendant views. Most of these form five parallel groups for
 * country, genre, language, network and trending, each with a container, an arrow image, a
 * RecyclerView, a progress bar and a loading label. Both inflate overloads lead to bind. bind
 * resolves every reference by ID before any object exists and throws, naming the first ID it
 * cannot find. Once built, every reference is final and non-null, so callers can read the fields
 * without null checks for as long as they hold the binding.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

/**
 * A view binding class for the layout file fragment_explore_v2.xml
 * found in the res/layout directory
 */
public final class FragmentExploreV2Binding implements ViewBinding {

    /**
     * Private root, typed ConstraintLayout because bind casts the passed view to it. The thirty
     * public fields all point at views found beneath this one.
     */
    private final ConstraintLayout rootView;

    /**
     * Containers for the five sections. Like every public field here, bind either supplies a
     * non-null value or never creates the binding.
     */
    @NonNull
    public final LinearLayout LinearCountry;

    @NonNull
    public final LinearLayout LinearGenre;

    @NonNull
    public final LinearLayout LinearLanguage;

    @NonNull
    public final LinearLayout LinearNetwork;

    @NonNull
    public final LinearLayout LinearTrending;

    /**
     * A RelativeLayout found by ID beneath the ConstraintLayout root, so it is a different object
     * from the one getRoot returns.
     */
    @NonNull
    public final RelativeLayout activityMain;

    /**
     * Arrow images, one per section. The binding stores them as found and sets no drawable or
     * rotation itself.
     */
    @NonNull
    public final ImageView arrowCountry;

    @NonNull
    public final ImageView arrowGenre;

    @NonNull
    public final ImageView arrowLanguage;

    @NonNull
    public final ImageView arrowNetwork;

    @NonNull
    public final ImageView arrowTrending;

    @NonNull
    public final TextView bigTitleTrending;

    /**
     * One list per section, with trendingRecyclerView further down. No adapter or layout manager
     * is set here, so each must be configured before it can show items.
     */
    @NonNull
    public final RecyclerView countriesRecyclerView;

    @NonNull
    public final TextView countryName;

    @NonNull
    public final RecyclerView genresRecyclerView;

    @NonNull
    public final RecyclerView languagesRecyclerView;

    /**
     * The scroll container and, below, the SwipeRefreshLayout are only referenced. This class
     * attaches no listener or scroll handling to either.
     */
    @NonNull
    public final NestedScrollView nestedScroll;

    @NonNull
    public final RecyclerView networkRecyclerView;

    /**
     * Progress bars for the five sections, paired by name with the textLoading labels. The binding
     * leaves their visibility exactly as the inflated layout sets it.
     */
    @NonNull
    public final ProgressBar progressBarCountry;

    @NonNull
    public final ProgressBar progressBarGenre;

    @NonNull
    public final ProgressBar progressBarLanguage;

    @NonNull
    public final ProgressBar progressBarNetwork;

    @NonNull
    public final ProgressBar progressBarTrending;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Loading labels matching the progress bars above. Their text is whatever the layout declares
     * until a caller changes it.
     */
    @NonNull
    public final TextView textLoadingCountry;

    @NonNull
    public final TextView textLoadingGenre;

    @NonNull
    public final TextView textLoadingLang;

    @NonNull
    public final TextView textLoadingNetwork;

    @NonNull
    public final TextView textLoadingTrending;

    @NonNull
    public final RecyclerView trendingRecyclerView;

    /**
     * Private, so only bind can construct an instance, and only after every lookup succeeded.
     * Parameters are positional and many share a type, so swapping two LinearLayout or
     * RecyclerView arguments would still compile and silently cross the fields.
     */
    private FragmentExploreV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout LinearCountry, @NonNull LinearLayout LinearGenre,
            @NonNull LinearLayout LinearLanguage, @NonNull LinearLayout LinearNetwork,
            @NonNull LinearLayout LinearTrending, @NonNull RelativeLayout activityMain,
            @NonNull ImageView arrowCountry, @NonNull ImageView arrowGenre,
            @NonNull ImageView arrowLanguage, @NonNull ImageView arrowNetwork,
            @NonNull ImageView arrowTrending, @NonNull TextView bigTitleTrending,
            @NonNull RecyclerView countriesRecyclerView, @NonNull TextView countryName,
            @NonNull RecyclerView genresRecyclerView, @NonNull RecyclerView languagesRecyclerView,
            @NonNull NestedScrollView nestedScroll, @NonNull RecyclerView networkRecyclerView,
            @NonNull ProgressBar progressBarCountry, @NonNull ProgressBar progressBarGenre,
            @NonNull ProgressBar progressBarLanguage, @NonNull ProgressBar progressBarNetwork,
            @NonNull ProgressBar progressBarTrending, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull TextView textLoadingCountry, @NonNull TextView textLoadingGenre,
            @NonNull TextView textLoadingLang, @NonNull TextView textLoadingNetwork,
            @NonNull TextView textLoadingTrending, @NonNull RecyclerView trendingRecyclerView) {
        this.rootView = rootView;
        this.LinearCountry = LinearCountry;
        this.LinearGenre = LinearGenre;
        this.LinearLanguage = LinearLanguage;
        this.LinearNetwork = LinearNetwork;
        this.LinearTrending = LinearTrending;
        this.activityMain = activityMain;
        this.arrowCountry = arrowCountry;
        this.arrowGenre = arrowGenre;
        this.arrowLanguage = arrowLanguage;
        this.arrowNetwork = arrowNetwork;
        this.arrowTrending = arrowTrending;
        this.bigTitleTrending = bigTitleTrending;
        this.countriesRecyclerView = countriesRecyclerView;
        this.countryName = countryName;
        this.genresRecyclerView = genresRecyclerView;
        this.languagesRecyclerView = languagesRecyclerView;
        this.nestedScroll = nestedScroll;
        this.networkRecyclerView = networkRecyclerView;
        this.progressBarCountry = progressBarCountry;
        this.progressBarGenre = progressBarGenre;
        this.progressBarLanguage = progressBarLanguage;
        this.progressBarNetwork = progressBarNetwork;
        this.progressBarTrending = progressBarTrending;
        this.swipeRefresh = swipeRefresh;
        this.textLoadingCountry = textLoadingCountry;
        this.textLoadingGenre = textLoadingGenre;
        this.textLoadingLang = textLoadingLang;
        this.textLoadingNetwork = textLoadingNetwork;
        this.textLoadingTrending = textLoadingTrending;
        this.trendingRecyclerView = trendingRecyclerView;
    }

    /**
     * Returns the ConstraintLayout itself, not the activityMain RelativeLayout. It is the top of
     * the tree that inflate produced or that bind was given.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent. The root gets no layout parameters from a parent and
     * stays detached for the caller to place.
     */
    @NonNull
    public static FragmentExploreV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so it can build layout parameters for the root, while
     * attachToRoot stays false. Attaching is done afterwards with addView, which requires a
     * non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static FragmentExploreV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_explore_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attachment. bind searches only under root, so the parent's
        // other children cannot satisfy a lookup.
        return bind(root);
    }

    /**
     * Checks all thirty IDs in field order. id is updated before each lookup so that a break out
     * of the labeled block carries the ID that failed. Example: with every view present except
     * swipe_refresh, the first twenty-three lookups succeed and the twenty-fourth returns null.
     * The exception then names swipe_refresh, and the six later IDs are never checked.
     */
    @NonNull
    public static FragmentExploreV2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.LinearCountry;
            LinearLayout LinearCountry = ViewBindings.findChildViewById(rootView, id);
            if (LinearCountry == null) {
                break missingId;
            }

            id = R.id.LinearGenre;
            LinearLayout LinearGenre = ViewBindings.findChildViewById(rootView, id);
            if (LinearGenre == null) {
                break missingId;
            }

            id = R.id.LinearLanguage;
            LinearLayout LinearLanguage = ViewBindings.findChildViewById(rootView, id);
            if (LinearLanguage == null) {
                break missingId;
            }

            id = R.id.LinearNetwork;
            LinearLayout LinearNetwork = ViewBindings.findChildViewById(rootView, id);
            if (LinearNetwork == null) {
                break missingId;
            }

            id = R.id.LinearTrending;
            LinearLayout LinearTrending = ViewBindings.findChildViewById(rootView, id);
            if (LinearTrending == null) {
                break missingId;
            }

            // findChildViewById searches beneath rootView rather than matching rootView itself, so
            // this ID must belong to a descendant even though the root is a different layout type.
            id = R.id.activity_main;
            RelativeLayout activityMain = ViewBindings.findChildViewById(rootView, id);
            if (activityMain == null) {
                break missingId;
            }

            id = R.id.arrowCountry;
            ImageView arrowCountry = ViewBindings.findChildViewById(rootView, id);
            if (arrowCountry == null) {
                break missingId;
            }

            id = R.id.arrowGenre;
            ImageView arrowGenre = ViewBindings.findChildViewById(rootView, id);
            if (arrowGenre == null) {
                break missingId;
            }

            id = R.id.arrowLanguage;
            ImageView arrowLanguage = ViewBindings.findChildViewById(rootView, id);
            if (arrowLanguage == null) {
                break missingId;
            }

            id = R.id.arrowNetwork;
            ImageView arrowNetwork = ViewBindings.findChildViewById(rootView, id);
            if (arrowNetwork == null) {
                break missingId;
            }

            id = R.id.arrowTrending;
            ImageView arrowTrending = ViewBindings.findChildViewById(rootView, id);
            if (arrowTrending == null) {
                break missingId;
            }

            id = R.id.bigTitleTrending;
            TextView bigTitleTrending = ViewBindings.findChildViewById(rootView, id);
            if (bigTitleTrending == null) {
                break missingId;
            }

            id = R.id.countries_recycler_view;
            RecyclerView countriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (countriesRecyclerView == null) {
                break missingId;
            }

            id = R.id.countryName;
            TextView countryName = ViewBindings.findChildViewById(rootView, id);
            if (countryName == null) {
                break missingId;
            }

            id = R.id.genres_recycler_view;
            RecyclerView genresRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (genresRecyclerView == null) {
                break missingId;
            }

            id = R.id.languages_recycler_view;
            RecyclerView languagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (languagesRecyclerView == null) {
                break missingId;
            }

            id = R.id.nestedScroll;
            NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
            if (nestedScroll == null) {
                break missingId;
            }

            id = R.id.network_recycler_view;
            RecyclerView networkRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (networkRecyclerView == null) {
                break missingId;
            }

            id = R.id.progressBarCountry;
            ProgressBar progressBarCountry = ViewBindings.findChildViewById(rootView, id);
            if (progressBarCountry == null) {
                break missingId;
            }

            id = R.id.progressBarGenre;
            ProgressBar progressBarGenre = ViewBindings.findChildViewById(rootView, id);
            if (progressBarGenre == null) {
                break missingId;
            }

            id = R.id.progressBarLanguage;
            ProgressBar progressBarLanguage = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLanguage == null) {
                break missingId;
            }

            id = R.id.progressBarNetwork;
            ProgressBar progressBarNetwork = ViewBindings.findChildViewById(rootView, id);
            if (progressBarNetwork == null) {
                break missingId;
            }

            id = R.id.progressBarTrending;
            ProgressBar progressBarTrending = ViewBindings.findChildViewById(rootView, id);
            if (progressBarTrending == null) {
                break missingId;
            }

            // The type is checked only when the found view is assigned. A view with this ID that
            // is not a SwipeRefreshLayout fails with ClassCastException rather than the
            // missing-view message.
            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.textLoadingCountry;
            TextView textLoadingCountry = ViewBindings.findChildViewById(rootView, id);
            if (textLoadingCountry == null) {
                break missingId;
            }

            id = R.id.textLoadingGenre;
            TextView textLoadingGenre = ViewBindings.findChildViewById(rootView, id);
            if (textLoadingGenre == null) {
                break missingId;
            }

            id = R.id.textLoadingLang;
            TextView textLoadingLang = ViewBindings.findChildViewById(rootView, id);
            if (textLoadingLang == null) {
                break missingId;
            }

            id = R.id.textLoadingNetwork;
            TextView textLoadingNetwork = ViewBindings.findChildViewById(rootView, id);
            if (textLoadingNetwork == null) {
                break missingId;
            }

            id = R.id.textLoadingTrending;
            TextView textLoadingTrending = ViewBindings.findChildViewById(rootView, id);
            if (textLoadingTrending == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means none of the thirty breaks fired.
            id = R.id.trending_recycler_view;
            RecyclerView trendingRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (trendingRecyclerView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind was given a view other than a
            // ConstraintLayout, even when all thirty children were found beneath it.
            return new FragmentExploreV2Binding((ConstraintLayout) rootView, LinearCountry,
                    LinearGenre, LinearLanguage, LinearNetwork, LinearTrending, activityMain,
                    arrowCountry, arrowGenre, arrowLanguage, arrowNetwork, arrowTrending,
                    bigTitleTrending, countriesRecyclerView, countryName, genresRecyclerView,
                    languagesRecyclerView, nestedScroll, networkRecyclerView, progressBarCountry,
                    progressBarGenre, progressBarLanguage, progressBarNetwork, progressBarTrending,
                    swipeRefresh, textLoadingCountry, textLoadingGenre, textLoadingLang,
                    textLoadingNetwork, textLoadingTrending, trendingRecyclerView);
        }
        // Only the failure path reaches here, since success returns inside the block.
        // getResourceName turns the numeric ID into its full package:type/entry name, so callers
        // catching this NullPointerException see which view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
