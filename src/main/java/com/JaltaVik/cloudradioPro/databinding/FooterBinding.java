/*
 * Holds typed references to the footer layout's views so callers can reach the player controls,
 * progress bars, track and station text and link icons without repeated lookups. A binding is made
 * either by an inflate method, which inflates R.layout.footer and hands its root to bind, or by
 * calling bind on a view that is already inflated. bind looks each child up by id in a fixed
 * order. It either passes all of them to the private constructor or throws on the first one it
 * cannot find. Once built, every field is final and non-null, and getRoot returns the same
 * LinearLayout that bind received.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

import net.steamcrafted.materialiconlib.MaterialIconView;

/**
 * Instances come only from bind, because the constructor is private, so every binding in existence
 * has passed all of bind's null checks.
 */
public final class FooterBinding implements ViewBinding {
  /**
   * Root of the inflated footer and the same object as footerLayout2, because bind fills both from
   * the one view it receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutLocalPlayer;

  @NonNull
  public final ProgressBar ProgressBarLoading;

  @NonNull
  public final ProgressBar ProgressBarLoadingBottom;

  /**
   * Found under R.id.SeekBar_playing: field names join an id's underscore-separated parts in camel
   * case. Search the layout by the id, not by this name.
   */
  @NonNull
  public final SeekBar SeekBarPlaying;

  @NonNull
  public final TextView TextViewCurrentPosition;

  @NonNull
  public final TextView TextViewDuration;

  @NonNull
  public final ImageView blurredAlbumart;

  /**
   * Typed as MaterialIconView, like btnForward, imageViewSmartLyrics, imgViewPlaylist,
   * imgViewShare and materialIconViewPlayPause. The layout's view must be this class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialIconView btnBackward;

  @NonNull
  public final MaterialIconView btnForward;

  @NonNull
  public final Button btnRecord;

  /**
   * Bound to R.id.fast_forward as a plain ImageView. It is a separate view from btnForward, which
   * has its own id and type.
   */
  @NonNull
  public final ImageView fastForward;

  @NonNull
  public final ImageView fastReplay;

  @NonNull
  public final TextView footer2Radioname;

  @NonNull
  public final TextView footer2Songname;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it always refers to
   * the same LinearLayout as rootView and getRoot.
   */
  @NonNull
  public final LinearLayout footerLayout2;

  @NonNull
  public final LinearLayout footerLeft;

  @NonNull
  public final ImageView imageViewFooterPlayPause;

  @NonNull
  public final ImageView imageViewFooterPlayPause2;

  @NonNull
  public final ImageView imageViewFooterStationLogo;

  @NonNull
  public final MaterialIconView imageViewSmartLyrics;

  @NonNull
  public final ImageView imgViewBookmark;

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
  public final MaterialIconView materialIconViewPlayPause;

  @NonNull
  public final TextView textViewFooterStationName;

  @NonNull
  public final TextView textviewFooterTrackInfo;

  /**
   * Found under R.id.textview_footer_track_infoX. The trailing X stays in the field name, and the
   * field is distinct from textviewFooterTrackInfo.
   */
  @NonNull
  public final TextView textviewFooterTrackInfoX;

  @NonNull
  public final LinearLayout topFooter;

  @NonNull
  public final LinearLayout transitionsContainer;

  @NonNull
  public final LinearLayout transitionsContainerBottom;

  /**
   * Called only from bind after every lookup has succeeded. Many parameters share a type, such as
   * the ImageView and TextView runs, so reordering them here or in bind's call would still compile
   * but wire the wrong view to a field.
   */
  private FooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutLocalPlayer, @NonNull ProgressBar ProgressBarLoading,
      @NonNull ProgressBar ProgressBarLoadingBottom, @NonNull SeekBar SeekBarPlaying,
      @NonNull TextView TextViewCurrentPosition, @NonNull TextView TextViewDuration,
      @NonNull ImageView blurredAlbumart, @NonNull MaterialIconView btnBackward,
      @NonNull MaterialIconView btnForward, @NonNull Button btnRecord,
      @NonNull ImageView fastForward, @NonNull ImageView fastReplay,
      @NonNull TextView footer2Radioname, @NonNull TextView footer2Songname,
      @NonNull LinearLayout footerLayout2, @NonNull LinearLayout footerLeft,
      @NonNull ImageView imageViewFooterPlayPause, @NonNull ImageView imageViewFooterPlayPause2,
      @NonNull ImageView imageViewFooterStationLogo,
      @NonNull MaterialIconView imageViewSmartLyrics, @NonNull ImageView imgViewBookmark,
      @NonNull ImageView imgViewDeezer, @NonNull ImageView imgViewGoogleMusic,
      @NonNull MaterialIconView imgViewPlaylist, @NonNull MaterialIconView imgViewShare,
      @NonNull ImageView imgViewSpotify, @NonNull ImageView imgViewYoutube,
      @NonNull ImageView layerHalfTransparent,
      @NonNull MaterialIconView materialIconViewPlayPause,
      @NonNull TextView textViewFooterStationName, @NonNull TextView textviewFooterTrackInfo,
      @NonNull TextView textviewFooterTrackInfoX, @NonNull LinearLayout topFooter,
      @NonNull LinearLayout transitionsContainer,
      @NonNull LinearLayout transitionsContainerBottom) {
    this.rootView = rootView;
    this.LinearLayoutLocalPlayer = LinearLayoutLocalPlayer;
    this.ProgressBarLoading = ProgressBarLoading;
    this.ProgressBarLoadingBottom = ProgressBarLoadingBottom;
    this.SeekBarPlaying = SeekBarPlaying;
    this.TextViewCurrentPosition = TextViewCurrentPosition;
    this.TextViewDuration = TextViewDuration;
    this.blurredAlbumart = blurredAlbumart;
    this.btnBackward = btnBackward;
    this.btnForward = btnForward;
    this.btnRecord = btnRecord;
    this.fastForward = fastForward;
    this.fastReplay = fastReplay;
    this.footer2Radioname = footer2Radioname;
    this.footer2Songname = footer2Songname;
    this.footerLayout2 = footerLayout2;
    this.footerLeft = footerLeft;
    this.imageViewFooterPlayPause = imageViewFooterPlayPause;
    this.imageViewFooterPlayPause2 = imageViewFooterPlayPause2;
    this.imageViewFooterStationLogo = imageViewFooterStationLogo;
    this.imageViewSmartLyrics = imageViewSmartLyrics;
    this.imgViewBookmark = imgViewBookmark;
    this.imgViewDeezer = imgViewDeezer;
    this.imgViewGoogleMusic = imgViewGoogleMusic;
    this.imgViewPlaylist = imgViewPlaylist;
    this.imgViewShare = imgViewShare;
    this.imgViewSpotify = imgViewSpotify;
    this.imgViewYoutube = imgViewYoutube;
    this.layerHalfTransparent = layerHalfTransparent;
    this.materialIconViewPlayPause = materialIconViewPlayPause;
    this.textViewFooterStationName = textViewFooterStationName;
    this.textviewFooterTrackInfo = textviewFooterTrackInfo;
    this.textviewFooterTrackInfoX = textviewFooterTrackInfoX;
    this.topFooter = topFooter;
    this.transitionsContainer = transitionsContainer;
    this.transitionsContainerBottom = transitionsContainerBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params suited to
    // that parent without attaching. Attaching separately keeps the returned view the footer root;
    // with attachToRoot true, inflate would return the parent instead, and bind would get the
    // wrong view.
    View root = inflater.inflate(R.layout.footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // break missingId jumps past the return at the end of this block, so that return is reached
    // only when no lookup came back null.
    missingId: {
      id = R.id.LinearLayoutLocalPlayer;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id.
      LinearLayout LinearLayoutLocalPlayer = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutLocalPlayer == null) {
        break missingId;
      }

      id = R.id.ProgressBarLoading;
      ProgressBar ProgressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (ProgressBarLoading == null) {
        break missingId;
      }

      id = R.id.ProgressBarLoadingBottom;
      ProgressBar ProgressBarLoadingBottom = ViewBindings.findChildViewById(rootView, id);
      if (ProgressBarLoadingBottom == null) {
        break missingId;
      }

      id = R.id.SeekBar_playing;
      SeekBar SeekBarPlaying = ViewBindings.findChildViewById(rootView, id);
      if (SeekBarPlaying == null) {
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

      id = R.id.btnForward;
      MaterialIconView btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      Button btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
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

      id = R.id.footer2_radioname;
      TextView footer2Radioname = ViewBindings.findChildViewById(rootView, id);
      if (footer2Radioname == null) {
        break missingId;
      }

      id = R.id.footer2_songname;
      TextView footer2Songname = ViewBindings.findChildViewById(rootView, id);
      if (footer2Songname == null) {
        break missingId;
      }

      // Taken without a lookup or null check because it is the root itself; a search below the
      // root would not find the root's own id.
      LinearLayout footerLayout2 = (LinearLayout) rootView;

      id = R.id.footer_left;
      LinearLayout footerLeft = ViewBindings.findChildViewById(rootView, id);
      if (footerLeft == null) {
        break missingId;
      }

      id = R.id.imageView_footer_play_pause;
      ImageView imageViewFooterPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFooterPlayPause == null) {
        break missingId;
      }

      id = R.id.imageView_footer_play_pause2;
      ImageView imageViewFooterPlayPause2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFooterPlayPause2 == null) {
        break missingId;
      }

      id = R.id.imageView_footer_station_logo;
      ImageView imageViewFooterStationLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFooterStationLogo == null) {
        break missingId;
      }

      id = R.id.imageView_smart_lyrics;
      MaterialIconView imageViewSmartLyrics = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSmartLyrics == null) {
        break missingId;
      }

      id = R.id.imgView_bookmark;
      ImageView imgViewBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBookmark == null) {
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

      id = R.id.materialIconViewPlayPause;
      MaterialIconView materialIconViewPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (materialIconViewPlayPause == null) {
        break missingId;
      }

      id = R.id.textView_footer_station_name;
      TextView textViewFooterStationName = ViewBindings.findChildViewById(rootView, id);
      if (textViewFooterStationName == null) {
        break missingId;
      }

      id = R.id.textview_footer_track_info;
      TextView textviewFooterTrackInfo = ViewBindings.findChildViewById(rootView, id);
      if (textviewFooterTrackInfo == null) {
        break missingId;
      }

      id = R.id.textview_footer_track_infoX;
      TextView textviewFooterTrackInfoX = ViewBindings.findChildViewById(rootView, id);
      if (textviewFooterTrackInfoX == null) {
        break missingId;
      }

      id = R.id.topFooter;
      LinearLayout topFooter = ViewBindings.findChildViewById(rootView, id);
      if (topFooter == null) {
        break missingId;
      }

      id = R.id.transitions_container;
      LinearLayout transitionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (transitionsContainer == null) {
        break missingId;
      }

      id = R.id.transitions_container_bottom;
      LinearLayout transitionsContainerBottom = ViewBindings.findChildViewById(rootView, id);
      if (transitionsContainerBottom == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. The root is cast to
      // LinearLayout here and again for footerLayout2, and both casts yield the same object.
      return new FooterBinding((LinearLayout) rootView, LinearLayoutLocalPlayer,
          ProgressBarLoading, ProgressBarLoadingBottom, SeekBarPlaying, TextViewCurrentPosition,
          TextViewDuration, blurredAlbumart, btnBackward, btnForward, btnRecord, fastForward,
          fastReplay, footer2Radioname, footer2Songname, footerLayout2, footerLeft,
          imageViewFooterPlayPause, imageViewFooterPlayPause2, imageViewFooterStationLogo,
          imageViewSmartLyrics, imgViewBookmark, imgViewDeezer, imgViewGoogleMusic, imgViewPlaylist,
          imgViewShare, imgViewSpotify, imgViewYoutube, layerHalfTransparent,
          materialIconViewPlayPause, textViewFooterStationName, textviewFooterTrackInfo,
          textviewFooterTrackInfoX, topFooter, transitionsContainer, transitionsContainerBottom);
    }
    // Reached only through break missingId, so id still holds the one whose lookup failed.
    // getResourceName gives a package:type/name string; for example, a missing topFooter reports
    // com.JaltaVik.cloudradioPro:id/topFooter.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no try block, but a layout that drops any of these ids fails here
    // when binding, not later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
