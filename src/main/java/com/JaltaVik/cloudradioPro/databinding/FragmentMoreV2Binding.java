/*
 * Binds the fragment_more_v2 layout. inflate creates the tree under a ConstraintLayout root, and
 * bind looks up seventeen child views by id in a fixed order before passing them to the private
 * constructor. Each public field is final and set once. Any missing id aborts with a
 * NullPointerException naming that id's resource, so a partially filled binding is never returned.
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
 * Callers reach child views through the public fields; the three RecyclerView fields and the
 * several ImageView, TextView and ProgressBar fields share types, so only the field name tells
 * them apart.
 */
public final class FragmentMoreV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout LinearRecentSongs;

  @NonNull
  public final LinearLayout LinearRecentStations;

  /**
   * Comes from id activity_main; this and the other snake_case ids appear in error messages under
   * their resource names, not the camelCase field names.
   */
  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final ImageView arrowRecentSongs;

  @NonNull
  public final ImageView arrowRecentStations;

  @NonNull
  public final TextView bigTitleTrending;

  @NonNull
  public final TextView lastSongMessage;

  @NonNull
  public final RecyclerView lastSongRecyclerView;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ImageView noLastSongs;

  @NonNull
  public final ImageView noRecentStations;

  @NonNull
  public final RecyclerView optionsRecyclerView;

  @NonNull
  public final ProgressBar progressBarLastSongs;

  @NonNull
  public final ProgressBar progressBarRecentStations;

  @NonNull
  public final TextView recentStationsMessage;

  @NonNull
  public final RecyclerView recentStationsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private; only bind calls it, after confirming all seventeen views exist.
   */
  private FragmentMoreV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout LinearRecentSongs, @NonNull LinearLayout LinearRecentStations,
      @NonNull RelativeLayout activityMain, @NonNull ImageView arrowRecentSongs,
      @NonNull ImageView arrowRecentStations, @NonNull TextView bigTitleTrending,
      @NonNull TextView lastSongMessage, @NonNull RecyclerView lastSongRecyclerView,
      @NonNull NestedScrollView nestedScroll, @NonNull ImageView noLastSongs,
      @NonNull ImageView noRecentStations, @NonNull RecyclerView optionsRecyclerView,
      @NonNull ProgressBar progressBarLastSongs, @NonNull ProgressBar progressBarRecentStations,
      @NonNull TextView recentStationsMessage, @NonNull RecyclerView recentStationsRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.LinearRecentSongs = LinearRecentSongs;
    this.LinearRecentStations = LinearRecentStations;
    this.activityMain = activityMain;
    this.arrowRecentSongs = arrowRecentSongs;
    this.arrowRecentStations = arrowRecentStations;
    this.bigTitleTrending = bigTitleTrending;
    this.lastSongMessage = lastSongMessage;
    this.lastSongRecyclerView = lastSongRecyclerView;
    this.nestedScroll = nestedScroll;
    this.noLastSongs = noLastSongs;
    this.noRecentStations = noRecentStations;
    this.optionsRecyclerView = optionsRecyclerView;
    this.progressBarLastSongs = progressBarLastSongs;
    this.progressBarRecentStations = progressBarRecentStations;
    this.recentStationsMessage = recentStationsMessage;
    this.recentStationsRecyclerView = recentStationsRecyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * Returns the ConstraintLayout that bind cast from its rootView argument.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is then called.
   */
  @NonNull
  public static FragmentMoreV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout root for bind while still
    // using parent for layout params.
    View root = inflater.inflate(R.layout.fragment_more_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Every break exits with id still set to the lookup that failed, which the code after the
    // block reports.
    missingId: {
      id = R.id.LinearRecentSongs;
      LinearLayout LinearRecentSongs = ViewBindings.findChildViewById(rootView, id);
      if (LinearRecentSongs == null) {
        break missingId;
      }

      id = R.id.LinearRecentStations;
      LinearLayout LinearRecentStations = ViewBindings.findChildViewById(rootView, id);
      if (LinearRecentStations == null) {
        break missingId;
      }

      id = R.id.activity_main;
      RelativeLayout activityMain = ViewBindings.findChildViewById(rootView, id);
      if (activityMain == null) {
        break missingId;
      }

      id = R.id.arrowRecentSongs;
      ImageView arrowRecentSongs = ViewBindings.findChildViewById(rootView, id);
      if (arrowRecentSongs == null) {
        break missingId;
      }

      id = R.id.arrowRecentStations;
      ImageView arrowRecentStations = ViewBindings.findChildViewById(rootView, id);
      if (arrowRecentStations == null) {
        break missingId;
      }

      id = R.id.bigTitleTrending;
      TextView bigTitleTrending = ViewBindings.findChildViewById(rootView, id);
      if (bigTitleTrending == null) {
        break missingId;
      }

      // Worked example: if every id up to bigTitleTrending resolves but last_song_message does
      // not, the break leaves id equal to R.id.last_song_message and the message ends with that
      // resource name; the remaining ten lookups are skipped.
      id = R.id.last_song_message;
      TextView lastSongMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastSongMessage == null) {
        break missingId;
      }

      id = R.id.last_song_recycler_view;
      RecyclerView lastSongRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lastSongRecyclerView == null) {
        break missingId;
      }

      // Views nested inside other containers are still found, because findChildViewById searches
      // below each child of rootView rather than only the direct children.
      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.no_last_songs;
      ImageView noLastSongs = ViewBindings.findChildViewById(rootView, id);
      if (noLastSongs == null) {
        break missingId;
      }

      id = R.id.no_recent_stations;
      ImageView noRecentStations = ViewBindings.findChildViewById(rootView, id);
      if (noRecentStations == null) {
        break missingId;
      }

      id = R.id.options_recycler_view;
      RecyclerView optionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBarLastSongs;
      ProgressBar progressBarLastSongs = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLastSongs == null) {
        break missingId;
      }

      id = R.id.progressBarRecentStations;
      ProgressBar progressBarRecentStations = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRecentStations == null) {
        break missingId;
      }

      id = R.id.recent_stations_message;
      TextView recentStationsMessage = ViewBindings.findChildViewById(rootView, id);
      if (recentStationsMessage == null) {
        break missingId;
      }

      id = R.id.recent_stations_recycler_view;
      RecyclerView recentStationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recentStationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; the swappable same-type parameters
      // would compile in the wrong order. The cast requires the root to be a ConstraintLayout.
      return new FragmentMoreV2Binding((ConstraintLayout) rootView, LinearRecentSongs,
          LinearRecentStations, activityMain, arrowRecentSongs, arrowRecentStations, bigTitleTrending,
          lastSongMessage, lastSongRecyclerView, nestedScroll, noLastSongs, noRecentStations,
          optionsRecyclerView, progressBarLastSongs, progressBarRecentStations, recentStationsMessage,
          recentStationsRecyclerView, swipeRefresh);
    }
    // getResourceName converts the numeric id into its resource name for the message; an
    // unresolvable id throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
