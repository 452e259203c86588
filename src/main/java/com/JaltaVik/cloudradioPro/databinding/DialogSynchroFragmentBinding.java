/*
 * Inflates dialog_synchro_fragment and binds its download and upload buttons to public fields.
 * bind finds button_download, then button_upload, and throws on the first one absent, so if both
 * are gone the message names button_download. Only once both are found is the root cast to
 * LinearLayout and wrapped.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

/**
 * The private constructor is reached only from bind, so both button fields are non-null and fixed
 * for the life of the binding.
 */
public final class DialogSynchroFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDownload;

  @NonNull
  public final Button buttonUpload;

  private DialogSynchroFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDownload, @NonNull Button buttonUpload) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
    this.buttonUpload = buttonUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSynchroFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSynchroFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, which lets parent supply layout params without adding the
    // view; attachToParent true then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_synchro_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSynchroFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID left in "id".
    int id;
    missingId: {
      id = R.id.button_download;
      Button buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.button_upload;
      Button buttonUpload = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpload == null) {
        break missingId;
      }

      return new DialogSynchroFragmentBinding((LinearLayout) rootView, buttonDownload, buttonUpload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
