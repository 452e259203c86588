/*
 * Holds typed references to the views of the item_folder_grid layout. Its LinearLayout root
 * contains a TriangleLabelView label, the album_art and imageView_more images, and the folder_size
 * and folder_title texts. inflate creates the layout and passes its root to bind, which looks the
 * children up in a fixed order and fails on the first absent one. The same root object is stored
 * twice, as rootView and as cardView.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

import jp.shts.android.library.TriangleLabelView;

public final class ItemFolderGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TriangleLabelView TriangleLabelViewList;

  @NonNull
  public final ImageView albumArt;

  /**
   * This is the same object as the root returned by getRoot(); it is never looked up by id.
   */
  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final TextView folderSize;

  @NonNull
  public final TextView folderTitle;

  @NonNull
  public final ImageView imageViewMore;

  private ItemFolderGridBinding(@NonNull LinearLayout rootView,
      @NonNull TriangleLabelView TriangleLabelViewList, @NonNull ImageView albumArt,
      @NonNull LinearLayout cardView, @NonNull TextView folderSize,
      @NonNull TextView folderTitle, @NonNull ImageView imageViewMore) {
    this.rootView = rootView;
    this.TriangleLabelViewList = TriangleLabelViewList;
    this.albumArt = albumArt;
    this.cardView = cardView;
    this.folderSize = folderSize;
    this.folderTitle = folderTitle;
    this.imageViewMore = imageViewMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation, and attaching happens afterwards
   * through addView. So attachToParent true with a null parent throws a NullPointerException.
   */
  @NonNull
  public static ItemFolderGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_folder_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderGridBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Checks run in the order of the fields. If both album_art and folder_title were absent,
      // only album_art would be named in the exception.
      id = R.id.TriangleLabelViewList;
      TriangleLabelView TriangleLabelViewList = ViewBindings.findChildViewById(rootView, id);
      if (TriangleLabelViewList == null) {
        break missingId;
      }

      id = R.id.album_art;
      ImageView albumArt = ViewBindings.findChildViewById(rootView, id);
      if (albumArt == null) {
        break missingId;
      }

      // The root itself serves as cardView. The child lookup only searches views below rootView,
      // so it could not return the root.
      LinearLayout cardView = (LinearLayout) rootView;

      id = R.id.folder_size;
      TextView folderSize = ViewBindings.findChildViewById(rootView, id);
      if (folderSize == null) {
        break missingId;
      }

      id = R.id.folder_title;
      TextView folderTitle = ViewBindings.findChildViewById(rootView, id);
      if (folderTitle == null) {
        break missingId;
      }

      id = R.id.imageView_more;
      ImageView imageViewMore = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMore == null) {
        break missingId;
      }

      return new ItemFolderGridBinding((LinearLayout) rootView, TriangleLabelViewList, albumArt,
          cardView, folderSize, folderTitle, imageViewMore);
    }
    // getResourceName yields a package:type/entry string, so a missing folder_size view gives a
    // message ending in id/folder_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
