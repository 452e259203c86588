/*
 * Holds typed references to the views of the player_v3 layout, so callers do not have to look each
 * one up again. Callers get an instance from one of the inflate methods, which build the view tree
 * and pass its root to bind, or they call bind directly on a tree that is already inflated. bind
 * resolves the child IDs in a fixed order and throws a NullPointerException naming the first
 * required view that is absent. Only after every check passes does it call the private
 * constructor, so every field except SeekBarVolume is non-null in a returned instance.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class PlayerV3Binding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. It is private, so callers reach it only through
   * that method, and the same object is also exposed as activityMain.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView RadioLogo;

  @NonNull
  public final TextView RadioSlogon;

  @NonNull
  public final TextView RadioTitle;

  /**
   * This is the only field that may be null in a returned binding, because bind looks it up
   * without the null check the other views get, so callers must test it before use.
   */
  @Nullable
  public final SeekBar SeekBarVolume;

  @NonNull
  public final TextView TitleSong;

  /**
   * Not looked up by ID: bind casts the root itself to RelativeLayout, so this field always refers
   * to the same object that getRoot() returns.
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
  public final MaterialIconView btnForward;

  @NonNull
  public final MaterialIconView btnPlay;

  @NonNull
  public final Button btnRecord;

  @NonNull
  public final MaterialIconView btnclose;

  @NonNull
  public final ImageView btnfavourite;

  @NonNull
  public final TextView comma;

  @NonNull
  public final TextView country;

  @NonNull
  public final TextView genre;

  @NonNull
  public final MaterialIconView imageViewReportBug;

  @NonNull
  public final MaterialIconView imageViewSmartLyrics;

  @NonNull
  public final ImageView imgViewBookmark;

  @NonNull
  public final ImageView imgViewCoverAlbum;

  @NonNull
  public final ImageView imgViewDeezer;

  @NonNull
  public final ImageView imgViewGoogleMusic;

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

  /**
   * Typed only as View, so the layout may use any widget class under this ID without breaking the
   * binding, but callers must cast it to reach methods specific to that type.
   */
  @NonNull
  public final View rlProgress;

  /**
   * Bound from R.id.seekbarVolume, a different ID from R.id.SeekBar_volume behind SeekBarVolume.
   * This one is a MaterialIconView, and it is required, so it is never null here.
   */
  @NonNull
  public final MaterialIconView seekbarVolume;

  @NonNull
  public final TextView textBitRate;

  @NonNull
  public final TextView textMediaType;

  @NonNull
  public final LinearLayout transitionsContainer;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvFullTime;

  @NonNull
  public final MaterialIconView website;

  @NonNull
  public final TextView widgetArtistAlbumText;

  /**
   * Private, so only bind can create an instance, and only after its checks. It just stores each
   * reference, and its parameter order must match the argument order of the call at the end of
   * bind.
   */
  private PlayerV3Binding(@NonNull RelativeLayout rootView, @NonNull ImageView RadioLogo,
      @NonNull TextView RadioSlogon, @NonNull TextView RadioTitle,
      @Nullable SeekBar SeekBarVolume, @NonNull TextView TitleSong,
      @NonNull RelativeLayout activityMain, @NonNull RelativeLayout albumArt,
      @NonNull ImageView blurredAlbumart, @NonNull MaterialIconView btnBackward,
      @NonNull MaterialIconView btnForward, @NonNull MaterialIconView btnPlay,
      @NonNull Button btnRecord, @NonNull MaterialIconView btnclose, @NonNull ImageView btnfavourite,
      @NonNull TextView comma, @NonNull TextView country, @NonNull TextView genre,
      @NonNull MaterialIconView imageViewReportBug,
      @NonNull MaterialIconView imageViewSmartLyrics, @NonNull ImageView imgViewBookmark,
      @NonNull ImageView imgViewCoverAlbum, @NonNull ImageView imgViewDeezer,
      @NonNull ImageView imgViewGoogleMusic, @NonNull MaterialIconView imgViewShare,
      @NonNull ImageView imgViewSpotify, @NonNull ImageView imgViewYoutube,
      @NonNull ImageView layerHalfTransparent, @NonNull LinearLayout llBottom,
      @NonNull RelativeLayout pagerContainer, @NonNull View rlProgress,
      @NonNull MaterialIconView seekbarVolume, @NonNull TextView textBitRate,
      @NonNull TextView textMediaType, @NonNull LinearLayout transitionsContainer,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvFullTime, @NonNull MaterialIconView website,
      @NonNull TextView widgetArtistAlbumText) {
    this.rootView = rootView;
    this.RadioLogo = RadioLogo;
    this.RadioSlogon = RadioSlogon;
    this.RadioTitle = RadioTitle;
    this.SeekBarVolume = SeekBarVolume;
    this.TitleSong = TitleSong;
    this.activityMain = activityMain;
    this.albumArt = albumArt;
    this.blurredAlbumart = blurredAlbumart;
    this.btnBackward = btnBackward;
    this.btnForward = btnForward;
    this.btnPlay = btnPlay;
    this.btnRecord = btnRecord;
    this.btnclose = btnclose;
    this.btnfavourite = btnfavourite;
    this.comma = comma;
    this.country = country;
    this.genre = genre;
    this.imageViewReportBug = imageViewReportBug;
    this.imageViewSmartLyrics = imageViewSmartLyrics;
    this.imgViewBookmark = imgViewBookmark;
    this.imgViewCoverAlbum = imgViewCoverAlbum;
    this.imgViewDeezer = imgViewDeezer;
    this.imgViewGoogleMusic = imgViewGoogleMusic;
    this.imgViewShare = imgViewShare;
    this.imgViewSpotify = imgViewSpotify;
    this.imgViewYoutube = imgViewYoutube;
    this.layerHalfTransparent = layerHalfTransparent;
    this.llBottom = llBottom;
    this.pagerContainer = pagerContainer;
    this.rlProgress = rlProgress;
    this.seekbarVolume = seekbarVolume;
    this.textBitRate = textBitRate;
    this.textMediaType = textMediaType;
    this.transitionsContainer = transitionsContainer;
    this.tvCurrentTime = tvCurrentTime;
    this.tvFullTime = tvFullTime;
    this.website = website;
    this.widgetArtistAlbumText = widgetArtistAlbumText;
  }

  /**
   * Returns the layout's top RelativeLayout, which the caller places on screen or adds to a
   * container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no layout params come from a container and nothing is attached;
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static PlayerV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates player_v3 and binds it. When attachToParent is true, parent must be non-null, because
   * parent.addView is called on it directly.
   */
  @NonNull
  public static PlayerV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still supplying parent lets the inflater build the root's layout params
    // from parent without attaching it. With true, the inflater would return parent instead of the
    // layout's own top view, and bind needs that top view.
    View root = inflater.inflate(R.layout.player_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each view ID under rootView and builds the binding. rootView must be the top
   * RelativeLayout of player_v3, or the casts below throw ClassCastException.
   */
  @NonNull
  public static PlayerV3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup assigns id before searching, so a break out of this labelled block
    // leaves id holding the ID of the missing view. For example, if RadioTitle is absent,
    // RadioLogo and RadioSlogon are found, id holds R.id.RadioTitle when the break runs, and no
    // later view is searched. Only the first missing view in this order is ever reported.
    missingId: {
      id = R.id.Radio_Logo;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // which is why activityMain is obtained by a cast further down.
      ImageView RadioLogo = ViewBindings.findChildViewById(rootView, id);
      if (RadioLogo == null) {
        break missingId;
      }

      id = R.id.RadioSlogon;
      TextView RadioSlogon = ViewBindings.findChildViewById(rootView, id);
      if (RadioSlogon == null) {
        break missingId;
      }

      id = R.id.RadioTitle;
      TextView RadioTitle = ViewBindings.findChildViewById(rootView, id);
      if (RadioTitle == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      id = R.id.SeekBar_volume;
      // No null check follows, so a layout without this ID still binds and the field is set to
      // null.
      SeekBar SeekBarVolume = ViewBindings.findChildViewById(rootView, id);

      id = R.id.TitleSong;
      TextView TitleSong = ViewBindings.findChildViewById(rootView, id);
      if (TitleSong == null) {
        break missingId;
      }

      // A cast cannot come back empty, so this step has no break. A root of another type throws
      // ClassCastException here instead of the missing-view error.
      RelativeLayout activityMain = (RelativeLayout) rootView;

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

      id = R.id.btnRecord;
      Button btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnclose;
      MaterialIconView btnclose = ViewBindings.findChildViewById(rootView, id);
      if (btnclose == null) {
        break missingId;
      }

      id = R.id.btnfavourite;
      ImageView btnfavourite = ViewBindings.findChildViewById(rootView, id);
      if (btnfavourite == null) {
        break missingId;
      }

      id = R.id.comma;
      TextView comma = ViewBindings.findChildViewById(rootView, id);
      if (comma == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.genre;
      TextView genre = ViewBindings.findChildViewById(rootView, id);
      if (genre == null) {
        break missingId;
      }

      id = R.id.imageView_report_bug;
      MaterialIconView imageViewReportBug = ViewBindings.findChildViewById(rootView, id);
      if (imageViewReportBug == null) {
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
      View rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }

      // Required, unlike the earlier SeekBar_volume lookup, so a layout without this icon fails
      // bind even though a missing SeekBar is accepted.
      id = R.id.seekbarVolume;
      MaterialIconView seekbarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekbarVolume == null) {
        break missingId;
      }

      id = R.id.textBitRate;
      TextView textBitRate = ViewBindings.findChildViewById(rootView, id);
      if (textBitRate == null) {
        break missingId;
      }

      id = R.id.textMediaType;
      TextView textMediaType = ViewBindings.findChildViewById(rootView, id);
      if (textMediaType == null) {
        break missingId;
      }

      id = R.id.transitions_container;
      LinearLayout transitionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (transitionsContainer == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_full_time;
      TextView tvFullTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFullTime == null) {
        break missingId;
      }

      id = R.id.website;
      MaterialIconView website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      id = R.id.widget_artist_album_text;
      TextView widgetArtistAlbumText = ViewBindings.findChildViewById(rootView, id);
      if (widgetArtistAlbumText == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The root is passed twice, as rootView
      // and as activityMain.
      return new PlayerV3Binding((RelativeLayout) rootView, RadioLogo, RadioSlogon, RadioTitle,
          SeekBarVolume, TitleSong, activityMain, albumArt, blurredAlbumart, btnBackward, btnForward,
          btnPlay, btnRecord, btnclose, btnfavourite, comma, country, genre, imageViewReportBug,
          imageViewSmartLyrics, imgViewBookmark, imgViewCoverAlbum, imgViewDeezer, imgViewGoogleMusic,
          imgViewShare, imgViewSpotify, imgViewYoutube, layerHalfTransparent, llBottom, pagerContainer,
          rlProgress, seekbarVolume, textBitRate, textMediaType, transitionsContainer, tvCurrentTime,
          tvFullTime, website, widgetArtistAlbumText);
    }
    // Converts the numeric ID left in id to its resource name, so the message shows a readable ID
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException. When TitleSong is missing, for example, the
    // message ends with the resource name for id/TitleSong.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
