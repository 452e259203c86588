/*
 * Gives typed, non-null access to the views of the activity_about layout, whose root is a
 * ScrollView. Either inflate method builds the view tree from that layout and hands it to bind.
 * bind looks up each required child by ID, wraps the footer view in its own AlertMessageBinding,
 * and passes everything to the private constructor. A caller therefore gets a fully populated
 * object or an exception, and no instance is ever built with a view missing.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot. Its ScrollView type depends on the cast
   * in bind succeeding.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView TextNewPolicy;

  /**
   * A nested binding for the included footer, made in bind from the view found under
   * footer_layout, rather than a plain view reference.
   */
  @NonNull
  public final AlertMessageBinding footerLayout;

  @NonNull
  public final ImageView imageViewEmail;

  @NonNull
  public final ImageView imageViewFacebook;

  @NonNull
  public final ImageView imageViewPro;

  @NonNull
  public final ImageView imageViewTwitter;

  @NonNull
  public final ImageView imageViewWeb;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ProgressBar progressBar2;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private ActivityAboutBinding(@NonNull ScrollView rootView, @NonNull TextView TextNewPolicy,
      @NonNull AlertMessageBinding footerLayout, @NonNull ImageView imageViewEmail,
      @NonNull ImageView imageViewFacebook, @NonNull ImageView imageViewPro,
      @NonNull ImageView imageViewTwitter, @NonNull ImageView imageViewWeb,
      @NonNull ProgressBar progressBar1, @NonNull ProgressBar progressBar2) {
    this.rootView = rootView;
    this.TextNewPolicy = TextNewPolicy;
    this.footerLayout = footerLayout;
    this.imageViewEmail = imageViewEmail;
    this.imageViewFacebook = imageViewFacebook;
    this.imageViewPro = imageViewPro;
    this.imageViewTwitter = imageViewTwitter;
    this.imageViewWeb = imageViewWeb;
    this.progressBar1 = progressBar1;
    this.progressBar2 = progressBar2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the inflated root gets no parent layout params and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the returned view is the layout's
    // own root; the parent only supplies layout params. Attaching is done by hand below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    // IDs are tried in the listed order, and id always holds the one being looked up, so a break
    // leaves the first missing ID in it. For example, if imageView_pro is absent, the email and
    // facebook lookups succeed, the break fires at the imageView_pro check, and the message names
    // that ID.
    missingId: {
      id = R.id.TextNewPolicy;
      TextView TextNewPolicy = ViewBindings.findChildViewById(rootView, id);
      if (TextNewPolicy == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }
      // The footer is found as a plain View and then handed to AlertMessageBinding.bind, which
      // resolves the footer's own children.
      AlertMessageBinding binding_footerLayout = AlertMessageBinding.bind(footerLayout);

      id = R.id.imageView_email;
      ImageView imageViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEmail == null) {
        break missingId;
      }

      id = R.id.imageView_facebook;
      ImageView imageViewFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFacebook == null) {
        break missingId;
      }

      id = R.id.imageView_pro;
      ImageView imageViewPro = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPro == null) {
        break missingId;
      }

      id = R.id.imageView_twitter;
      ImageView imageViewTwitter = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTwitter == null) {
        break missingId;
      }

      id = R.id.imageView_web;
      ImageView imageViewWeb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWeb == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      // The cast assumes the root is a ScrollView. A different root type fails with
      // ClassCastException only after every lookup has succeeded.
      return new ActivityAboutBinding((ScrollView) rootView, TextNewPolicy, binding_footerLayout,
          imageViewEmail, imageViewFacebook, imageViewPro, imageViewTwitter, imageViewWeb,
          progressBar1, progressBar2);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
