/*
 * Gives typed, non-null access to the ListView and TextView of the activity_all_lyrics layout,
 * whose root is a RelativeLayout. inflate builds the tree and calls bind, which finds both views
 * by ID before constructing the object, and throws naming the first one that is missing.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivityAllLyricsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is returned without an adapter, so the caller fills it.
   */
  @NonNull
  public final ListView listViewAllLyrics;

  @NonNull
  public final TextView textViewTrack;

  /**
   * The constructor is private, so only bind creates instances, and both views are guaranteed
   * non-null.
   */
  private ActivityAllLyricsBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listViewAllLyrics, @NonNull TextView textViewTrack) {
    this.rootView = rootView;
    this.listViewAllLyrics = listViewAllLyrics;
    this.textViewTrack = textViewTrack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllLyricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllLyricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, and addView attaches it when requested. parent
    // must therefore be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_all_lyrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllLyricsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    // listView_all_lyrics is checked first. If both views are missing, the exception names that
    // ID, not textView_track.
    missingId: {
      id = R.id.listView_all_lyrics;
      ListView listViewAllLyrics = ViewBindings.findChildViewById(rootView, id);
      if (listViewAllLyrics == null) {
        break missingId;
      }

      id = R.id.textView_track;
      TextView textViewTrack = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrack == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityAllLyricsBinding((RelativeLayout) rootView, listViewAllLyrics,
          textViewTrack);
    }
    // The numeric ID left by the break is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
