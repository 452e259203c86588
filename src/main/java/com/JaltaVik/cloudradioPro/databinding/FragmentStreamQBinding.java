/*
 * Wraps the fragment_stream_q layout in typed references: three buttons, two text views, an image,
 * a progress bar, a radio group and an inner LinearLayout. inflate creates the tree from the
 * layout resource and hands the root to bind, which checks the nine ids one after another and
 * throws on the first missing view, naming it. The private constructor is reached only from bind,
 * so all ten fields are fixed and non-null for the life of the binding.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class FragmentStreamQBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child LinearLayout found by its own id; it is a separate field from rootView, which getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout LinearViewLoading;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button playButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioGroup radioGroupStreams;

  @NonNull
  public final TextView radioName;

  @NonNull
  public final Button updateButton;

  private FragmentStreamQBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearViewLoading, @NonNull Button cancelButton,
      @NonNull TextView loadingTextView, @NonNull ImageView logo, @NonNull Button playButton,
      @NonNull ProgressBar progressBar, @NonNull RadioGroup radioGroupStreams,
      @NonNull TextView radioName, @NonNull Button updateButton) {
    this.rootView = rootView;
    this.LinearViewLoading = LinearViewLoading;
    this.cancelButton = cancelButton;
    this.loadingTextView = loadingTextView;
    this.logo = logo;
    this.playButton = playButton;
    this.progressBar = progressBar;
    this.radioGroupStreams = radioGroupStreams;
    this.radioName = radioName;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamQBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStreamQBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_stream_q, parent, false);
    // The inflater was told not to attach, so this is the only place the root joins parent; parent
    // must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStreamQBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // The lookups run in declaration order; e.g. with logo absent the first three succeed, id is
    // left at R.id.logo, and play_button through update_button are never looked up.
    missingId: {
      id = R.id.LinearViewLoading;
      LinearLayout LinearViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (LinearViewLoading == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.loadingTextView;
      TextView loadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.play_button;
      Button playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radioGroupStreams;
      RadioGroup radioGroupStreams = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupStreams == null) {
        break missingId;
      }

      id = R.id.radioName;
      TextView radioName = ViewBindings.findChildViewById(rootView, id);
      if (radioName == null) {
        break missingId;
      }

      id = R.id.update_button;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // Only reachable when all nine lookups returned views; the cast still requires the layout's
      // root element to be a LinearLayout.
      return new FragmentStreamQBinding((LinearLayout) rootView, LinearViewLoading, cancelButton,
          loadingTextView, logo, playButton, progressBar, radioGroupStreams, radioName,
          updateButton);
    }
    // id still holds the lookup that failed, and getResourceName converts it to its full resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
