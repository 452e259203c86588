/*
 * Holds typed references to the seven views of one records_playlist_row_list_v2 row. inflate
 * builds the row and passes its root to bind. bind searches for each child by ID in a fixed order
 * and throws a NullPointerException naming the first one it cannot find, so every field of a
 * returned binding is non-null. The row's top view must be a FrameLayout, because bind casts it
 * when constructing the binding.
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

import jp.shts.android.library.TriangleLabelView;

public final class RecordsPlaylistRowListV2Binding implements ViewBinding {
  /**
   * Top view of the row, taken from bind's argument rather than found by ID, and returned by
   * getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ImageViewIsPlaying;

  @NonNull
  public final TextView StationDiscrption;

  @NonNull
  public final TriangleLabelView TriangleLabelViewList;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageViewPlaylist;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  private RecordsPlaylistRowListV2Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView ImageViewIsPlaying, @NonNull TextView StationDiscrption,
      @NonNull TriangleLabelView TriangleLabelViewList, @NonNull CardView cardView,
      @NonNull ImageView imageViewPlaylist, @NonNull ImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.ImageViewIsPlaying = ImageViewIsPlaying;
    this.StationDiscrption = StationDiscrption;
    this.TriangleLabelViewList = TriangleLabelViewList;
    this.cardView = cardView;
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
  public static RecordsPlaylistRowListV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout's own root comes back, with layout params from
   * parent if one is given. Attaching is done below only when attachToParent is true, which then
   * requires a non-null parent.
   */
  @NonNull
  public static RecordsPlaylistRowListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.records_playlist_row_list_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordsPlaylistRowListV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id first, so a break leaves the ID of the missing view behind.
    // If imageView_playlist is absent, for example, the four views before it are found, id holds
    // R.id.imageView_playlist, and thumbnail and title are never searched.
    missingId: {
      id = R.id.ImageView_is_playing;
      ImageView ImageViewIsPlaying = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewIsPlaying == null) {
        break missingId;
      }

      id = R.id.StationDiscrption;
      TextView StationDiscrption = ViewBindings.findChildViewById(rootView, id);
      if (StationDiscrption == null) {
        break missingId;
      }

      id = R.id.TriangleLabelViewList;
      TriangleLabelView TriangleLabelViewList = ViewBindings.findChildViewById(rootView, id);
      if (TriangleLabelViewList == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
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

      // Reached only after all seven lookups succeed. A root that is not a FrameLayout throws
      // ClassCastException here instead of the missing-view error.
      return new RecordsPlaylistRowListV2Binding((FrameLayout) rootView, ImageViewIsPlaying,
          StationDiscrption, TriangleLabelViewList, cardView, imageViewPlaylist, thumbnail, title);
    }
    // Maps the ID left in id to its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
