/*
 * Wraps the history_songs_row_list_v2 layout, rooted in a FrameLayout, in typed references to a
 * card, two image views and three text views. inflate builds the view tree and passes its root to
 * bind, which resolves the six ids in order and throws with the name of the first one that finds
 * no view. Bindings are made only by bind, so all fields are set once and non-null.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class HistorySongsRowListV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView StationDiscrption;

  /**
   * Typed as the androidx CardView and found under the root by the id card_view.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView datum;

  @NonNull
  public final ImageView imageViewPlaylist;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  private HistorySongsRowListV2Binding(@NonNull FrameLayout rootView,
      @NonNull TextView StationDiscrption, @NonNull CardView cardView, @NonNull TextView datum,
      @NonNull ImageView imageViewPlaylist, @NonNull ImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.StationDiscrption = StationDiscrption;
    this.cardView = cardView;
    this.datum = datum;
    this.imageViewPlaylist = imageViewPlaylist;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistorySongsRowListV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistorySongsRowListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_songs_row_list_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistorySongsRowListV2Binding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Example: if datum is missing, StationDiscrption and card_view are found, the third lookup
    // breaks with id at R.id.datum, and the three later views are never looked up.
    missingId: {
      id = R.id.StationDiscrption;
      TextView StationDiscrption = ViewBindings.findChildViewById(rootView, id);
      if (StationDiscrption == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.datum;
      TextView datum = ViewBindings.findChildViewById(rootView, id);
      if (datum == null) {
        break missingId;
      }

      id = R.id.imageView_playlist;
      ImageView imageViewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPlaylist == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; a different root type throws
      // ClassCastException.
      return new HistorySongsRowListV2Binding((FrameLayout) rootView, StationDiscrption, cardView,
          datum, imageViewPlaylist, thumbnail, title);
    }
    // Turns the failing id into its resource name for the message, so the error names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
