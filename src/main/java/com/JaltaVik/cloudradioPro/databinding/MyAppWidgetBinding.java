/*
 * Gives typed access to the views of the app-widget layout: a RelativeLayout root holding twelve
 * child views. These are an artwork container, text views for album, song title and station, image
 * buttons for record, previous, next, bookmark and toggle, and a LinearLayout of controls. inflate
 * builds the tree from R.layout.my_app_widget and passes it to bind. bind looks up each child in a
 * fixed order and returns a fully populated instance, or throws on the first id that is absent. An
 * instance holds only references to views it was given.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class MyAppWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout RelativeLayoutArtwork;

  @NonNull
  public final TextView TextViewAlbum;

  @NonNull
  public final TextView TextViewTitleSong;

  @NonNull
  public final ImageView artwork;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final LinearLayout buttonsControl;

  @NonNull
  public final ImageView imageNext;

  @NonNull
  public final ImageView imagePrev;

  @NonNull
  public final ImageView imgViewBookmark;

  @NonNull
  public final TextView textviewstation;

  @NonNull
  public final TextView textviewstationEmpty;

  @NonNull
  public final ImageView toggle;

  /**
   * Refers to the same view as rootView; it is taken from the root by a cast, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout widgetlayout;

  private MyAppWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout RelativeLayoutArtwork, @NonNull TextView TextViewAlbum,
      @NonNull TextView TextViewTitleSong, @NonNull ImageView artwork, @NonNull ImageView btnRecord,
      @NonNull LinearLayout buttonsControl, @NonNull ImageView imageNext,
      @NonNull ImageView imagePrev, @NonNull ImageView imgViewBookmark,
      @NonNull TextView textviewstation, @NonNull TextView textviewstationEmpty,
      @NonNull ImageView toggle, @NonNull RelativeLayout widgetlayout) {
    this.rootView = rootView;
    this.RelativeLayoutArtwork = RelativeLayoutArtwork;
    this.TextViewAlbum = TextViewAlbum;
    this.TextViewTitleSong = TextViewTitleSong;
    this.artwork = artwork;
    this.btnRecord = btnRecord;
    this.buttonsControl = buttonsControl;
    this.imageNext = imageNext;
    this.imagePrev = imagePrev;
    this.imgViewBookmark = imgViewBookmark;
    this.textviewstation = textviewstation;
    this.textviewstationEmpty = textviewstationEmpty;
    this.toggle = toggle;
    this.widgetlayout = widgetlayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_app_widget, parent, false);
    // parent.addView needs a non-null parent, so attachToParent true must come with a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAppWidgetBinding bind(@NonNull View rootView) {
    // The labeled block keeps a single error path: any failed lookup breaks out with id still set
    // to the id that failed.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first null. For example, if both
      // RelativeLayoutArtwork and toggle are absent, only RelativeLayoutArtwork is reported.
      id = R.id.RelativeLayoutArtwork;
      // ViewBindings.findChildViewById searches the children of rootView, and the result is cast
      // to the declared type of the variable.
      RelativeLayout RelativeLayoutArtwork = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayoutArtwork == null) {
        break missingId;
      }

      id = R.id.TextView_album;
      TextView TextViewAlbum = ViewBindings.findChildViewById(rootView, id);
      if (TextViewAlbum == null) {
        break missingId;
      }

      id = R.id.TextView_TitleSong;
      TextView TextViewTitleSong = ViewBindings.findChildViewById(rootView, id);
      if (TextViewTitleSong == null) {
        break missingId;
      }

      id = R.id.artwork;
      ImageView artwork = ViewBindings.findChildViewById(rootView, id);
      if (artwork == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      ImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.buttons_control;
      LinearLayout buttonsControl = ViewBindings.findChildViewById(rootView, id);
      if (buttonsControl == null) {
        break missingId;
      }

      id = R.id.image_next;
      ImageView imageNext = ViewBindings.findChildViewById(rootView, id);
      if (imageNext == null) {
        break missingId;
      }

      id = R.id.image_prev;
      ImageView imagePrev = ViewBindings.findChildViewById(rootView, id);
      if (imagePrev == null) {
        break missingId;
      }

      id = R.id.imgView_bookmark;
      ImageView imgViewBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBookmark == null) {
        break missingId;
      }

      id = R.id.textviewstation;
      TextView textviewstation = ViewBindings.findChildViewById(rootView, id);
      if (textviewstation == null) {
        break missingId;
      }

      id = R.id.textviewstation_empty;
      TextView textviewstationEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textviewstationEmpty == null) {
        break missingId;
      }

      id = R.id.toggle;
      ImageView toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a missing child is reported before a root of
      // the wrong type is detected.
      RelativeLayout widgetlayout = (RelativeLayout) rootView;

      return new MyAppWidgetBinding((RelativeLayout) rootView, RelativeLayoutArtwork,
          TextViewAlbum, TextViewTitleSong, artwork, btnRecord, buttonsControl, imageNext,
          imagePrev, imgViewBookmark, textviewstation, textviewstationEmpty, toggle,
          widgetlayout);
    }
    // For example, a missing toggle gives "Missing required view with ID:
    // com.JaltaVik.cloudradioPro:id/toggle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
