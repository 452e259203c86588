/*
 * Binds the activity_local_player_v2 layout, a RelativeLayout root, to thirty typed fields: text
 * views, a seek bar, eight MaterialIconView icons, image views and nested containers. Both inflate
 * methods end in bind, which fetches twenty-nine children by id in a fixed order. It throws a
 * NullPointerException naming the first absent one. The thirtieth field, activityMain, is not
 * looked up: it is the root itself cast to RelativeLayout, so activityMain and getRoot return the
 * same object. Once built, every public field is final and non-null.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

import net.steamcrafted.materialiconlib.MaterialIconView;

public final class ActivityLocalPlayerV2Binding implements ViewBinding {
  /**
   * Root of the inflated tree; activityMain refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ImageViewRepeat;

  @NonNull
  public final SeekBar SeekBarPlaying;

  @NonNull
  public final TextView TextViewArtist;

  @NonNull
  public final TextView TextViewCurrentPosition;

  @NonNull
  public final TextView TextViewDuration;

  @NonNull
  public final TextView TextViewTitleSong;

  /**
   * Filled by casting the root in bind rather than by a lookup, so it always equals rootView.
   */
  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final RelativeLayout albumArt;

  @NonNull
  public final ImageView blurredAlbumart;

  @NonNull
  public final MaterialIconView btnBackward;

  @NonNull
  public final MaterialIconView btnClose;

  @NonNull
  public final MaterialIconView btnForward;

  @NonNull
  public final MaterialIconView btnPlay;

  @NonNull
  public final ImageView fastForward;

  @NonNull
  public final ImageView fastReplay;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final MaterialIconView imageViewSmartLyrics;

  @NonNull
  public final ImageView imgViewCoverAlbum;

  @NonNull
  public final ImageView imgViewDeezer;

  @NonNull
  public final ImageView imgViewGoogleMusic;

  @NonNull
  public final MaterialIconView imgViewPlaylist;

  @NonNull
  public final MaterialIconView imgViewShare;

  @NonNull
  public final ImageView imgViewSpotify;

  @NonNull
  public final ImageView imgViewYoutube;

  @NonNull
  public final ImageView layerHalfTransparent;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RelativeLayout pagerContainer;

  @NonNull
  public final LinearLayout rlProgress;

  @NonNull
  public final MaterialIconView seekbarVolume;

  @NonNull
  public final LinearLayout transitionsContainer;

  /**
   * Private and positional: the argument order must match the call in bind exactly. Many
   * neighbouring parameters share a type (four TextViews, several ImageViews and
   * MaterialIconViews), so a swap would still compile but bind the wrong view to a field.
   */
  private ActivityLocalPlayerV2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ImageViewRepeat, @NonNull SeekBar SeekBarPlaying,
      @NonNull TextView TextViewArtist, @NonNull TextView TextViewCurrentPosition,
      @NonNull TextView TextViewDuration, @NonNull TextView TextViewTitleSong,
      @NonNull RelativeLayout activityMain, @NonNull RelativeLayout albumArt,
      @NonNull ImageView blurredAlbumart, @NonNull MaterialIconView btnBackward,
      @NonNull MaterialIconView btnClose, @NonNull MaterialIconView btnForward,
      @NonNull MaterialIconView btnPlay, @NonNull ImageView fastForward,
      @NonNull ImageView fastReplay, @NonNull LinearLayout header,
      @NonNull MaterialIconView imageViewSmartLyrics, @NonNull ImageView imgViewCoverAlbum,
      @NonNull ImageView imgViewDeezer, @NonNull ImageView imgViewGoogleMusic,
      @NonNull MaterialIconView imgViewPlaylist, @NonNull MaterialIconView imgViewShare,
      @NonNull ImageView imgViewSpotify, @NonNull ImageView imgViewYoutube,
      @NonNull ImageView layerHalfTransparent, @NonNull LinearLayout llBottom,
      @NonNull RelativeLayout pagerContainer, @NonNull LinearLayout rlProgress,
      @NonNull MaterialIconView seekbarVolume, @NonNull LinearLayout transitionsContainer) {
    this.rootView = rootView;
    this.ImageViewRepeat = ImageViewRepeat;
    this.SeekBarPlaying = SeekBarPlaying;
    this.TextViewArtist = TextViewArtist;
    this.TextViewCurrentPosition = TextViewCurrentPosition;
    this.TextViewDuration = TextViewDuration;
    this.TextViewTitleSong = TextViewTitleSong;
    this.activityMain = activityMain;
    this.albumArt = albumArt;
    this.blurredAlbumart = blurredAlbumart;
    this.btnBackward = btnBackward;
    this.btnClose = btnClose;
    this.btnForward = btnForward;
    this.btnPlay = btnPlay;
    this.fastForward = fastForward;
    this.fastReplay = fastReplay;
    this.header = header;
    this.imageViewSmartLyrics = imageViewSmartLyrics;
    this.imgViewCoverAlbum = imgViewCoverAlbum;
    this.imgViewDeezer = imgViewDeezer;
    this.imgViewGoogleMusic = imgViewGoogleMusic;
    this.imgViewPlaylist = imgViewPlaylist;
    this.imgViewShare = imgViewShare;
    this.imgViewSpotify = imgViewSpotify;
    this.imgViewYoutube = imgViewYoutube;
    this.layerHalfTransparent = layerHalfTransparent;
    this.llBottom = llBottom;
    this.pagerContainer = pagerContainer;
    this.rlProgress = rlProgress;
    this.seekbarVolume = seekbarVolume;
    this.transitionsContainer = transitionsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object as the public activityMain field.
    return rootView;
  }

  @NonNull
  public static ActivityLocalPlayerV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalPlayerV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater derive layout params from parent
    // while leaving the add to the line below.
    View root = inflater.inflate(R.layout.activity_local_player_v2, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must be non-null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalPlayerV2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.ImageView_repeat;
      // findChildViewById searches below rootView. Its generic result is assigned to the declared
      // type, so a view of another class under this id throws ClassCastException instead of taking
      // the missing-id path.
      ImageView ImageViewRepeat = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewRepeat == null) {
        break missingId;
      }

      id = R.id.SeekBar_playing;
      SeekBar SeekBarPlaying = ViewBindings.findChildViewById(rootView, id);
      if (SeekBarPlaying == null) {
        break missingId;
      }

      id = R.id.TextView_artist;
      TextView TextViewArtist = ViewBindings.findChildViewById(rootView, id);
      if (TextViewArtist == null) {
        break missingId;
      }

      id = R.id.TextView_currentPosition;
      TextView TextViewCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (TextViewCurrentPosition == null) {
        break missingId;
      }

      id = R.id.TextViewDuration;
      TextView TextViewDuration = ViewBindings.findChildViewById(rootView, id);
      if (TextViewDuration == null) {
        break missingId;
      }

      id = R.id.TextView_TitleSong;
      TextView TextViewTitleSong = ViewBindings.findChildViewById(rootView, id);
      if (TextViewTitleSong == null) {
        break missingId;
      }

      // The root element is this field's own view, and a child search would not match the root, so
      // it is cast directly. This step can never trigger the missing-id path.
      RelativeLayout activityMain = (RelativeLayout) rootView;

      // Lookups from here follow the field names in order; the order decides which id is reported.
      // For example, if both album_art and header are missing, album_art is named.
      id = R.id.album_art;
      RelativeLayout albumArt = ViewBindings.findChildViewById(rootView, id);
      if (albumArt == null) {
        break missingId;
      }

      id = R.id.blurredAlbumart;
      ImageView blurredAlbumart = ViewBindings.findChildViewById(rootView, id);
      if (blurredAlbumart == null) {
        break missingId;
      }

      id = R.id.btnBackward;
      MaterialIconView btnBackward = ViewBindings.findChildViewById(rootView, id);
      if (btnBackward == null) {
        break missingId;
      }

      id = R.id.btn_close;
      MaterialIconView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnForward;
      MaterialIconView btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      MaterialIconView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.fast_forward;
      ImageView fastForward = ViewBindings.findChildViewById(rootView, id);
      if (fastForward == null) {
        break missingId;
      }

      id = R.id.fast_replay;
      ImageView fastReplay = ViewBindings.findChildViewById(rootView, id);
      if (fastReplay == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageView_smart_lyrics;
      // Like the other seven MaterialIconView lookups, this one needs the layout to declare that
      // class under the id, or the typed assignment fails with ClassCastException.
      MaterialIconView imageViewSmartLyrics = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSmartLyrics == null) {
        break missingId;
      }

      id = R.id.imgView_CoverAlbum;
      ImageView imgViewCoverAlbum = ViewBindings.findChildViewById(rootView, id);
      if (imgViewCoverAlbum == null) {
        break missingId;
      }

      id = R.id.imgView_deezer;
      ImageView imgViewDeezer = ViewBindings.findChildViewById(rootView, id);
      if (imgViewDeezer == null) {
        break missingId;
      }

      id = R.id.imgView_google_music;
      ImageView imgViewGoogleMusic = ViewBindings.findChildViewById(rootView, id);
      if (imgViewGoogleMusic == null) {
        break missingId;
      }

      id = R.id.imgView_Playlist;
      MaterialIconView imgViewPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (imgViewPlaylist == null) {
        break missingId;
      }

      id = R.id.imgView_share;
      MaterialIconView imgViewShare = ViewBindings.findChildViewById(rootView, id);
      if (imgViewShare == null) {
        break missingId;
      }

      id = R.id.imgView_spotify;
      ImageView imgViewSpotify = ViewBindings.findChildViewById(rootView, id);
      if (imgViewSpotify == null) {
        break missingId;
      }

      id = R.id.imgView_youtube;
      ImageView imgViewYoutube = ViewBindings.findChildViewById(rootView, id);
      if (imgViewYoutube == null) {
        break missingId;
      }

      id = R.id.layerHalfTransparent;
      ImageView layerHalfTransparent = ViewBindings.findChildViewById(rootView, id);
      if (layerHalfTransparent == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.pager_container;
      RelativeLayout pagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagerContainer == null) {
        break missingId;
      }

      id = R.id.rl_progress;
      LinearLayout rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }

      id = R.id.seekbarVolume;
      MaterialIconView seekbarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekbarVolume == null) {
        break missingId;
      }

      id = R.id.transitions_container;
      LinearLayout transitionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (transitionsContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups succeed; this cast matches the one used for
      // activityMain, so both refer to the same root.
      return new ActivityLocalPlayerV2Binding((RelativeLayout) rootView, ImageViewRepeat,
          SeekBarPlaying, TextViewArtist, TextViewCurrentPosition, TextViewDuration,
          TextViewTitleSong, activityMain, albumArt, blurredAlbumart, btnBackward, btnClose,
          btnForward, btnPlay, fastForward, fastReplay, header, imageViewSmartLyrics,
          imgViewCoverAlbum, imgViewDeezer, imgViewGoogleMusic, imgViewPlaylist, imgViewShare,
          imgViewSpotify, imgViewYoutube, layerHalfTransparent, llBottom, pagerContainer, rlProgress,
          seekbarVolume, transitionsContainer);
    }
    // Reached only through a break, so id still holds the last id tried. If ImageView_repeat is
    // found but SeekBar_playing is not, the message names SeekBar_playing and no later id is
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
