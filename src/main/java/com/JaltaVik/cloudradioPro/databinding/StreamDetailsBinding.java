/*
 * Binds the stream_details layout to typed fields for its root, an active-state row and the
 * bit-rate and media-type text views. Both inflate methods end in bind, which looks up each child
 * by id and throws if any one is absent. The fields are final and set once in the private
 * constructor, so a binding that bind returns holds all of its views.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class StreamDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout isActiveLayout;

  @NonNull
  public final RelativeLayout streamDetails;

  @NonNull
  public final TextView textBitRate;

  @NonNull
  public final TextView textMediaType;

  private StreamDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout isActiveLayout, @NonNull RelativeLayout streamDetails,
      @NonNull TextView textBitRate, @NonNull TextView textMediaType) {
    this.rootView = rootView;
    this.isActiveLayout = isActiveLayout;
    this.streamDetails = streamDetails;
    this.textBitRate = textBitRate;
    this.textMediaType = textMediaType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only shapes the root's layout params,
    // and attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.stream_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The id variable always holds the id being looked up, so a break leaves it naming the first
    // missing view for the message below.
    missingId: {
      id = R.id.isActiveLayout;
      LinearLayout isActiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (isActiveLayout == null) {
        break missingId;
      }

      // streamDetails is the root itself rather than a child, so this cast needs the layout's root
      // to be a RelativeLayout.
      RelativeLayout streamDetails = (RelativeLayout) rootView;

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

      return new StreamDetailsBinding((RelativeLayout) rootView, isActiveLayout, streamDetails,
          textBitRate, textMediaType);
    }
    // getResourceName turns the numeric id back into its resource name so the exception names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
