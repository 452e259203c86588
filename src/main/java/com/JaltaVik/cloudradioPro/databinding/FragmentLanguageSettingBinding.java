/*
 * Binds the views of the fragment_language_setting layout to typed fields. inflate creates the
 * view tree and hands it to bind, which looks up each RadioButton and then myRadioGroup by id and
 * passes them all to the private constructor. Every field is final and set once, so a binding's
 * views never change after it is built. bind fails fast with a NullPointerException naming the
 * first id it cannot find, so a binding exists only when every view is present.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

/**
 * Implements ViewBinding so callers reach the root through getRoot and the child views through the
 * public fields.
 */
public final class FragmentLanguageSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as LinearLayout because bind casts the
   * root view to that type before constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field takes its name from the id bind uses for it, for example Arabic is the view
   * found under R.id.Arabic.
   */
  @NonNull
  public final RadioButton Arabic;

  @NonNull
  public final RadioButton Corean;

  @NonNull
  public final RadioButton Czech;

  @NonNull
  public final RadioButton Danish;

  @NonNull
  public final RadioButton English;

  @NonNull
  public final RadioButton French;

  @NonNull
  public final RadioButton German;

  @NonNull
  public final RadioButton Greece;

  @NonNull
  public final RadioButton Hungarian;

  @NonNull
  public final RadioButton Italien;

  @NonNull
  public final RadioButton Japenese;

  @NonNull
  public final RadioButton Nederlands;

  @NonNull
  public final RadioButton Norwegian;

  @NonNull
  public final RadioButton Polish;

  @NonNull
  public final RadioButton PortugalBrazil;

  @NonNull
  public final RadioButton Portuguese;

  @NonNull
  public final RadioButton Russian;

  @NonNull
  public final RadioButton SimplifiedChinese;

  @NonNull
  public final RadioButton Spanish;

  @NonNull
  public final RadioButton Suomi;

  @NonNull
  public final RadioButton TraditionalChinese;

  @NonNull
  public final RadioButton Turkish;

  /**
   * Looked up last in bind, so a missing myRadioGroup is reported only when every RadioButton id
   * was found.
   */
  @NonNull
  public final RadioGroup myRadioGroup;

  /**
   * Private so that instances come only from bind, which has already confirmed every argument is
   * non-null.
   */
  private FragmentLanguageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton Arabic, @NonNull RadioButton Corean, @NonNull RadioButton Czech,
      @NonNull RadioButton Danish, @NonNull RadioButton English, @NonNull RadioButton French,
      @NonNull RadioButton German, @NonNull RadioButton Greece, @NonNull RadioButton Hungarian,
      @NonNull RadioButton Italien, @NonNull RadioButton Japenese, @NonNull RadioButton Nederlands,
      @NonNull RadioButton Norwegian, @NonNull RadioButton Polish, @NonNull RadioButton PortugalBrazil,
      @NonNull RadioButton Portuguese, @NonNull RadioButton Russian,
      @NonNull RadioButton SimplifiedChinese, @NonNull RadioButton Spanish,
      @NonNull RadioButton Suomi, @NonNull RadioButton TraditionalChinese,
      @NonNull RadioButton Turkish, @NonNull RadioGroup myRadioGroup) {
    this.rootView = rootView;
    this.Arabic = Arabic;
    this.Corean = Corean;
    this.Czech = Czech;
    this.Danish = Danish;
    this.English = English;
    this.French = French;
    this.German = German;
    this.Greece = Greece;
    this.Hungarian = Hungarian;
    this.Italien = Italien;
    this.Japenese = Japenese;
    this.Nederlands = Nederlands;
    this.Norwegian = Norwegian;
    this.Polish = Polish;
    this.PortugalBrazil = PortugalBrazil;
    this.Portuguese = Portuguese;
    this.Russian = Russian;
    this.SimplifiedChinese = SimplifiedChinese;
    this.Spanish = Spanish;
    this.Suomi = Suomi;
    this.TraditionalChinese = TraditionalChinese;
    this.Turkish = Turkish;
    this.myRadioGroup = myRadioGroup;
  }

  /**
   * Returns the same LinearLayout on every call, the one bind received as rootView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and the caller must
   * add it to one itself.
   */
  @NonNull
  public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is then called on
   * it.
   */
  @NonNull
  public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater uses parent only to build layout params
    // and returns the layout root rather than parent; the explicit addView below performs the
    // attach.
    View root = inflater.inflate(R.layout.fragment_language_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * The final cast requires rootView itself to be a LinearLayout, otherwise it throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentLanguageSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break leaves this block with id still holding the lookup that failed, so the code after
    // the block knows which view was missing; the return inside the block is the only success
    // path.
    missingId: {
      id = R.id.Arabic;
      // findChildViewById returns null when no view with this id exists below rootView; a view of
      // another type under this id fails at this assignment with ClassCastException.
      RadioButton Arabic = ViewBindings.findChildViewById(rootView, id);
      if (Arabic == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss: if Arabic is found but Corean is
      // not, id equals R.id.Corean at the break and the later ids are never checked.
      id = R.id.Corean;
      RadioButton Corean = ViewBindings.findChildViewById(rootView, id);
      if (Corean == null) {
        break missingId;
      }

      id = R.id.Czech;
      RadioButton Czech = ViewBindings.findChildViewById(rootView, id);
      if (Czech == null) {
        break missingId;
      }

      id = R.id.Danish;
      RadioButton Danish = ViewBindings.findChildViewById(rootView, id);
      if (Danish == null) {
        break missingId;
      }

      id = R.id.English;
      RadioButton English = ViewBindings.findChildViewById(rootView, id);
      if (English == null) {
        break missingId;
      }

      id = R.id.French;
      RadioButton French = ViewBindings.findChildViewById(rootView, id);
      if (French == null) {
        break missingId;
      }

      id = R.id.German;
      RadioButton German = ViewBindings.findChildViewById(rootView, id);
      if (German == null) {
        break missingId;
      }

      id = R.id.Greece;
      RadioButton Greece = ViewBindings.findChildViewById(rootView, id);
      if (Greece == null) {
        break missingId;
      }

      id = R.id.Hungarian;
      RadioButton Hungarian = ViewBindings.findChildViewById(rootView, id);
      if (Hungarian == null) {
        break missingId;
      }

      id = R.id.Italien;
      RadioButton Italien = ViewBindings.findChildViewById(rootView, id);
      if (Italien == null) {
        break missingId;
      }

      id = R.id.Japenese;
      RadioButton Japenese = ViewBindings.findChildViewById(rootView, id);
      if (Japenese == null) {
        break missingId;
      }

      id = R.id.Nederlands;
      RadioButton Nederlands = ViewBindings.findChildViewById(rootView, id);
      if (Nederlands == null) {
        break missingId;
      }

      id = R.id.Norwegian;
      RadioButton Norwegian = ViewBindings.findChildViewById(rootView, id);
      if (Norwegian == null) {
        break missingId;
      }

      id = R.id.Polish;
      RadioButton Polish = ViewBindings.findChildViewById(rootView, id);
      if (Polish == null) {
        break missingId;
      }

      id = R.id.PortugalBrazil;
      RadioButton PortugalBrazil = ViewBindings.findChildViewById(rootView, id);
      if (PortugalBrazil == null) {
        break missingId;
      }

      id = R.id.Portuguese;
      RadioButton Portuguese = ViewBindings.findChildViewById(rootView, id);
      if (Portuguese == null) {
        break missingId;
      }

      id = R.id.Russian;
      RadioButton Russian = ViewBindings.findChildViewById(rootView, id);
      if (Russian == null) {
        break missingId;
      }

      id = R.id.SimplifiedChinese;
      RadioButton SimplifiedChinese = ViewBindings.findChildViewById(rootView, id);
      if (SimplifiedChinese == null) {
        break missingId;
      }

      id = R.id.Spanish;
      RadioButton Spanish = ViewBindings.findChildViewById(rootView, id);
      if (Spanish == null) {
        break missingId;
      }

      id = R.id.Suomi;
      RadioButton Suomi = ViewBindings.findChildViewById(rootView, id);
      if (Suomi == null) {
        break missingId;
      }

      id = R.id.TraditionalChinese;
      RadioButton TraditionalChinese = ViewBindings.findChildViewById(rootView, id);
      if (TraditionalChinese == null) {
        break missingId;
      }

      id = R.id.Turkish;
      RadioButton Turkish = ViewBindings.findChildViewById(rootView, id);
      if (Turkish == null) {
        break missingId;
      }

      // Looked up with the same method as the buttons; only the declared type differs, so the view
      // at this id must be a RadioGroup.
      id = R.id.myRadioGroup;
      RadioGroup myRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (myRadioGroup == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; adjacent RadioButton parameters
      // share a type, so swapping two would still compile but bind the wrong views.
      return new FragmentLanguageSettingBinding((LinearLayout) rootView, Arabic, Corean, Czech,
          Danish, English, French, German, Greece, Hungarian, Italien, Japenese, Nederlands,
          Norwegian, Polish, PortugalBrazil, Portuguese, Russian, SimplifiedChinese, Spanish, Suomi,
          TraditionalChinese, Turkish, myRadioGroup);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // as the layout declares it rather than as an integer; an id it cannot resolve throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, so id here is always the first lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
