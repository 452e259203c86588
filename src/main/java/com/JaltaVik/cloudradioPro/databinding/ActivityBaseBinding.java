/*
 * Wraps the activity_base view tree in an object holding typed references to its named child
 * views, so callers use fields instead of repeated lookups. An instance comes either from inflate,
 * which builds the tree from the layout resource and then binds it, or from bind, which takes a
 * tree that already exists and whose root must be a DrawerLayout. bind checks each required id in
 * a fixed order and throws on the first one it cannot find, so every field of a returned instance
 * is set. The toolbar field is a nested ToolBarBinding built over the toolbar's subtree.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

import net.steamcrafted.materialiconlib.MaterialIconView;

public final class ActivityBaseBinding implements ViewBinding {
  /**
   * Root of the tree. bind passes the same object here and to drawerLayout, so getRoot() and
   * drawerLayout are one view.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout BatteryWarningLayout;

  @NonNull
  public final LinearLayout Container;

  @NonNull
  public final ImageView ImageViewChromeCast;

  @NonNull
  public final LinearLayout LinearLayoutChromeCastStatus;

  @NonNull
  public final ProgressBar ProgressBarChromeCast;

  @NonNull
  public final TextView TextViewChromecast;

  @NonNull
  public final MaterialIconView batteryWarningClose;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout footerLinearLayout;

  @NonNull
  public final TextView lastStations;

  /**
   * A nested binding rather than a View, so the toolbar's own children are reached as toolbar's
   * fields. Its root is the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolBarBinding toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityBaseBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout BatteryWarningLayout, @NonNull LinearLayout Container,
      @NonNull ImageView ImageViewChromeCast, @NonNull LinearLayout LinearLayoutChromeCastStatus,
      @NonNull ProgressBar ProgressBarChromeCast, @NonNull TextView TextViewChromecast,
      @NonNull MaterialIconView batteryWarningClose, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout footerLinearLayout, @NonNull TextView lastStations,
      @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.BatteryWarningLayout = BatteryWarningLayout;
    this.Container = Container;
    this.ImageViewChromeCast = ImageViewChromeCast;
    this.LinearLayoutChromeCastStatus = LinearLayoutChromeCastStatus;
    this.ProgressBarChromeCast = ProgressBarChromeCast;
    this.TextViewChromecast = TextViewChromecast;
    this.batteryWarningClose = batteryWarningClose;
    this.drawerLayout = drawerLayout;
    this.footerLinearLayout = footerLinearLayout;
    this.lastStations = lastStations;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached. The
    // caller adds getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params for the
    // root, while the return value stays the inflated root rather than the parent. Attaching is
    // done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    // When attachToParent is true, the caller must supply a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups search below root, so the result is the same whether or not the root was just
    // attached.
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block and skips the constructor, with id still
    // holding the id that failed. For example, if BatteryWarningLayout is present but Container is
    // not, the second check breaks out and the message names Container.
    missingId: {
      id = R.id.BatteryWarningLayout;
      LinearLayout BatteryWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (BatteryWarningLayout == null) {
        break missingId;
      }

      id = R.id.Container;
      LinearLayout Container = ViewBindings.findChildViewById(rootView, id);
      if (Container == null) {
        break missingId;
      }

      id = R.id.ImageView_ChromeCast;
      ImageView ImageViewChromeCast = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewChromeCast == null) {
        break missingId;
      }

      id = R.id.LinearLayout_ChromeCastStatus;
      LinearLayout LinearLayoutChromeCastStatus = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutChromeCastStatus == null) {
        break missingId;
      }

      id = R.id.ProgressBar_ChromeCast;
      ProgressBar ProgressBarChromeCast = ViewBindings.findChildViewById(rootView, id);
      if (ProgressBarChromeCast == null) {
        break missingId;
      }

      id = R.id.TextView_Chromecast;
      TextView TextViewChromecast = ViewBindings.findChildViewById(rootView, id);
      if (TextViewChromecast == null) {
        break missingId;
      }

      id = R.id.batteryWarningClose;
      MaterialIconView batteryWarningClose = ViewBindings.findChildViewById(rootView, id);
      if (batteryWarningClose == null) {
        break missingId;
      }

      // The root is the drawer itself, so no lookup is made and id is not updated. If the root is
      // not a DrawerLayout, this cast throws ClassCastException before footerLinearLayout,
      // last_stations or toolbar are checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.footerLinearLayout;
      LinearLayout footerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLinearLayout == null) {
        break missingId;
      }

      id = R.id.last_stations;
      TextView lastStations = ViewBindings.findChildViewById(rootView, id);
      if (lastStations == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View and handed to ToolBarBinding.bind, which builds the nested binding
      // over that subtree.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      // Reached only when every lookup succeeded.
      return new ActivityBaseBinding((DrawerLayout) rootView, BatteryWarningLayout, Container,
          ImageViewChromeCast, LinearLayoutChromeCastStatus, ProgressBarChromeCast,
          TextViewChromecast, batteryWarningClose, drawerLayout, footerLinearLayout, lastStations,
          binding_toolbar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. The message
    // therefore shows something like id/last_stations with its package prefix instead of a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
