/*
 * Wraps the inflated activity_theme layout, a LinearLayout root holding ten CheckBoxes and
 * thirteen ImageViews, so callers reach each view through a final field instead of repeated id
 * lookups. Either inflate method builds the view tree and hands it to bind. bind finds every
 * required child by id in a fixed order and only then calls the private constructor, so a returned
 * binding never has a null field. A layout lacking any required id fails in bind with a
 * NullPointerException naming that id. A root that is not a LinearLayout fails with a
 * ClassCastException once all lookups have passed.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

/**
 * A view binding class for the XML layout file named
 * <code>res/layout/activity_theme.xml</code>.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean) for programmatically inflating views.
 * @see #bind(View) for binding an already-inflated view.
 */
public final class ActivityThemeBinding implements ViewBinding {
  /**
   * Holds the object bind received, cast to LinearLayout; every view field below is a descendant
   * of it, because findChildViewById searches only beneath the root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * <p>The view hierarchy represented by this binding is rooted at {@link #rootView} and is accessible
   * by its {@code id} in the following fields. These fields give direct access to nodes in this
   * hierarchy using only the static structure of this layout, but cannot handle any runtime changes
   * in the hierarchy such as those introduced by {@link ViewStub}, {@link
   * androidx.fragment.app.FragmentContainerView} and {@code <include>}.
   */
  @NonNull
  public final CheckBox CheckBoxDark;

  @NonNull
  public final CheckBox CheckBoxThemeAquaMarine;

  @NonNull
  public final CheckBox CheckBoxThemeBrightVault;

  @NonNull
  public final CheckBox CheckBoxThemeEndlessRiver;

  @NonNull
  public final CheckBox CheckBoxThemeFrost;

  @NonNull
  public final CheckBox CheckBoxThemeGreenAndBlue;

  @NonNull
  public final CheckBox CheckBoxThemeSeaWeed;

  @NonNull
  public final CheckBox CheckBoxThemeTimber;

  @NonNull
  public final CheckBox CheckBoxThemeVenice;

  @NonNull
  public final CheckBox CheckBoxThemeVeryBlue;

  /**
   * ImageViewDark shares a suffix with CheckBoxDark, but this class only stores the two views and
   * does not link them.
   */
  @NonNull
  public final ImageView ImageViewDark;

  /**
   * The three font-size images are the only views here with no CheckBox of the same suffix; like
   * the rest they are required, so bind fails if the layout drops any of them.
   */
  @NonNull
  public final ImageView ImageViewFontSize1;

  @NonNull
  public final ImageView ImageViewFontSize2;

  @NonNull
  public final ImageView ImageViewFontSize3;

  @NonNull
  public final ImageView ImageViewThemeAquaMarine;

  @NonNull
  public final ImageView ImageViewThemeBrightVault;

  @NonNull
  public final ImageView ImageViewThemeEndlessRiver;

  @NonNull
  public final ImageView ImageViewThemeFrost;

  @NonNull
  public final ImageView ImageViewThemeGreenAndBlue;

  @NonNull
  public final ImageView ImageViewThemeSeaWeed;

  @NonNull
  public final ImageView ImageViewThemeTimber;

  @NonNull
  public final ImageView ImageViewThemeVenice;

  @NonNull
  public final ImageView ImageViewThemeVeryBlue;

  private ActivityThemeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox CheckBoxDark,
      @NonNull CheckBox CheckBoxThemeAquaMarine, @NonNull CheckBox CheckBoxThemeBrightVault,
      @NonNull CheckBox CheckBoxThemeEndlessRiver, @NonNull CheckBox CheckBoxThemeFrost,
      @NonNull CheckBox CheckBoxThemeGreenAndBlue, @NonNull CheckBox CheckBoxThemeSeaWeed,
      @NonNull CheckBox CheckBoxThemeTimber, @NonNull CheckBox CheckBoxThemeVenice,
      @NonNull CheckBox CheckBoxThemeVeryBlue, @NonNull ImageView ImageViewDark,
      @NonNull ImageView ImageViewFontSize1, @NonNull ImageView ImageViewFontSize2,
      @NonNull ImageView ImageViewFontSize3, @NonNull ImageView ImageViewThemeAquaMarine,
      @NonNull ImageView ImageViewThemeBrightVault, @NonNull ImageView ImageViewThemeEndlessRiver,
      @NonNull ImageView ImageViewThemeFrost, @NonNull ImageView ImageViewThemeGreenAndBlue,
      @NonNull ImageView ImageViewThemeSeaWeed, @NonNull ImageView ImageViewThemeTimber,
      @NonNull ImageView ImageViewThemeVenice, @NonNull ImageView ImageViewThemeVeryBlue) {
    this.rootView = rootView;
    this.CheckBoxDark = CheckBoxDark;
    this.CheckBoxThemeAquaMarine = CheckBoxThemeAquaMarine;
    this.CheckBoxThemeBrightVault = CheckBoxThemeBrightVault;
    this.CheckBoxThemeEndlessRiver = CheckBoxThemeEndlessRiver;
    this.CheckBoxThemeFrost = CheckBoxThemeFrost;
    this.CheckBoxThemeGreenAndBlue = CheckBoxThemeGreenAndBlue;
    this.CheckBoxThemeSeaWeed = CheckBoxThemeSeaWeed;
    this.CheckBoxThemeTimber = CheckBoxThemeTimber;
    this.CheckBoxThemeVenice = CheckBoxThemeVenice;
    this.CheckBoxThemeVeryBlue = CheckBoxThemeVeryBlue;
    this.ImageViewDark = ImageViewDark;
    this.ImageViewFontSize1 = ImageViewFontSize1;
    this.ImageViewFontSize2 = ImageViewFontSize2;
    this.ImageViewFontSize3 = ImageViewFontSize3;
    this.ImageViewThemeAquaMarine = ImageViewThemeAquaMarine;
    this.ImageViewThemeBrightVault = ImageViewThemeBrightVault;
    this.ImageViewThemeEndlessRiver = ImageViewThemeEndlessRiver;
    this.ImageViewThemeFrost = ImageViewThemeFrost;
    this.ImageViewThemeGreenAndBlue = ImageViewThemeGreenAndBlue;
    this.ImageViewThemeSeaWeed = ImageViewThemeSeaWeed;
    this.ImageViewThemeTimber = ImageViewThemeTimber;
    this.ImageViewThemeVenice = ImageViewThemeVenice;
    this.ImageViewThemeVeryBlue = ImageViewThemeVeryBlue;
  }

  /**
   * Returns the root with its concrete LinearLayout type, narrowing the View type that the
   * ViewBinding interface declares, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false); with no parent, LayoutInflater has no ViewGroup to
   * build layout params from, so the layout_ attributes on the root element are not applied.
   */
  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false, because with attachToRoot true LayoutInflater.inflate returns the parent
    // rather than the inflated root, and bind would then be handed the wrong view; passing the
    // parent still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.activity_theme, parent, false);
    // Attaching happens here instead; when attachToParent is true the caller must pass a non-null
    // parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view tree built anywhere, not only by inflate, as long as it contains every id
   * below. Lookups stop at the first miss, so a root lacking both CheckBox_theme_frost and
   * ImageView_dark reports only the frost id, which is checked first.
   */
  @NonNull
  public static ActivityThemeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A break skips the return, so the code after the block runs only on failure; the block cannot
    // end normally because its last statement returns.
    missingId: {
      // id is set before each lookup, so at a break it already holds the id that was just searched
      // for.
      id = R.id.CheckBox_dark;
      // The result type of findChildViewById is inferred from this variable, so a view with this
      // id that is not a CheckBox throws ClassCastException here instead of the missing-view
      // message.
      CheckBox CheckBoxDark = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxDark == null) {
        break missingId;
      }

      id = R.id.CheckBox_theme_aqua_marine;
      CheckBox CheckBoxThemeAquaMarine = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxThemeAquaMarine == null) {
        break missingId;
      }

      id = R.id.CheckBox_theme_bright_vault;
      CheckBox CheckBoxThemeBrightVault = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxThemeBrightVault == null) {
        break missingId;
      }

      id = R.id.CheckBox_theme_endless_river;
      CheckBox CheckBoxThemeEndlessRiver = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxThemeEndlessRiver == null) {
        break missingId;
      }

      id = R.id.CheckBox_theme_frost;
      CheckBox CheckBoxThemeFrost = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxThemeFrost == null) {
        break missingId;
      }

      id = R.id.CheckBox_theme_green_and_blue;
      CheckBox CheckBoxThemeGreenAndBlue = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxThemeGreenAndBlue == null) {
        break missingId;
      }

      id = R.id.CheckBox_theme_sea_weed;
      CheckBox CheckBoxThemeSeaWeed = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxThemeSeaWeed == null) {
        break missingId;
      }

      id = R.id.CheckBox_theme_timber;
      CheckBox CheckBoxThemeTimber = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxThemeTimber == null) {
        break missingId;
      }

      id = R.id.CheckBox_theme_venice;
      CheckBox CheckBoxThemeVenice = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxThemeVenice == null) {
        break missingId;
      }

      id = R.id.CheckBox_theme_very_blue;
      CheckBox CheckBoxThemeVeryBlue = ViewBindings.findChildViewById(rootView, id);
      if (CheckBoxThemeVeryBlue == null) {
        break missingId;
      }

      id = R.id.ImageView_dark;
      ImageView ImageViewDark = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewDark == null) {
        break missingId;
      }

      id = R.id.ImageView_font_size1;
      ImageView ImageViewFontSize1 = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewFontSize1 == null) {
        break missingId;
      }

      id = R.id.ImageView_font_size2;
      ImageView ImageViewFontSize2 = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewFontSize2 == null) {
        break missingId;
      }

      id = R.id.ImageView_font_size3;
      ImageView ImageViewFontSize3 = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewFontSize3 == null) {
        break missingId;
      }

      id = R.id.ImageView_theme_aqua_marine;
      ImageView ImageViewThemeAquaMarine = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewThemeAquaMarine == null) {
        break missingId;
      }

      id = R.id.ImageView_theme_bright_vault;
      ImageView ImageViewThemeBrightVault = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewThemeBrightVault == null) {
        break missingId;
      }

      id = R.id.ImageView_theme_endless_river;
      ImageView ImageViewThemeEndlessRiver = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewThemeEndlessRiver == null) {
        break missingId;
      }

      id = R.id.ImageView_theme_frost;
      ImageView ImageViewThemeFrost = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewThemeFrost == null) {
        break missingId;
      }

      id = R.id.ImageView_theme_green_and_blue;
      ImageView ImageViewThemeGreenAndBlue = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewThemeGreenAndBlue == null) {
        break missingId;
      }

      id = R.id.ImageView_theme_sea_weed;
      ImageView ImageViewThemeSeaWeed = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewThemeSeaWeed == null) {
        break missingId;
      }

      id = R.id.ImageView_theme_timber;
      ImageView ImageViewThemeTimber = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewThemeTimber == null) {
        break missingId;
      }

      id = R.id.ImageView_theme_venice;
      ImageView ImageViewThemeVenice = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewThemeVenice == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twenty-three children were found.
      id = R.id.ImageView_theme_very_blue;
      ImageView ImageViewThemeVeryBlue = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewThemeVeryBlue == null) {
        break missingId;
      }

      // The root itself is never looked up, only cast, so a layout whose top element is not a
      // LinearLayout passes every lookup and fails here with a ClassCastException.
      return new ActivityThemeBinding((LinearLayout) rootView, CheckBoxDark, CheckBoxThemeAquaMarine,
          CheckBoxThemeBrightVault, CheckBoxThemeEndlessRiver, CheckBoxThemeFrost,
          CheckBoxThemeGreenAndBlue, CheckBoxThemeSeaWeed, CheckBoxThemeTimber, CheckBoxThemeVenice,
          CheckBoxThemeVeryBlue, ImageViewDark, ImageViewFontSize1, ImageViewFontSize2,
          ImageViewFontSize3, ImageViewThemeAquaMarine, ImageViewThemeBrightVault,
          ImageViewThemeEndlessRiver, ImageViewThemeFrost, ImageViewThemeGreenAndBlue,
          ImageViewThemeSeaWeed, ImageViewThemeTimber, ImageViewThemeVenice,
          ImageViewThemeVeryBlue);
    }
    // Resource names are read only on failure, so a successful bind does no resource lookup. The
    // name has the form package:type/entry, giving a message like "Missing required view with ID:
    // com.JaltaVik.cloudradioPro:id/CheckBox_dark".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so the @NonNull return holds; no binding is created, and
    // the exception leaves through any inflate call that led here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
