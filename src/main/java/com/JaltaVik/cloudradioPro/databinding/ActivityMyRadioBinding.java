/*
 * Wraps the activity_my_radio layout, whose root is a ScrollView, in an object exposing 34 of its
 * child views as final fields: buttons, text inputs, labels, two spinners, an image, a switch and
 * a linear layout. The two inflate methods build the tree and pass it to bind, which can also take
 * a tree inflated elsewhere. bind resolves every id in a fixed order, jumps out at the first
 * absent view to throw with that view's resource name, and calls the private constructor only when
 * all 34 were found. The fields are set once and never reassigned, so a binding stays tied to the
 * tree it was built from.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivityMyRadioBinding implements ViewBinding {
  /**
   * The view given to bind, narrowed to ScrollView only after every child lookup has succeeded;
   * returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Field names drop the underscores of their ids but keep any leading capital, so the id
   * Switch_MoreInfo maps to the field SwitchMoreInfo.
   */
  @NonNull
  public final LinearLayout LinearLayoutMoreInfo;

  /**
   * Typed as the framework android.widget.Switch; the view under Switch_MoreInfo must be that
   * class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final Switch SwitchMoreInfo;

  /**
   * Four buttons, from button_add_cancel, button_add_get_it_logo, button_add_save and
   * button_add_try_me; this class sets no listeners on them.
   */
  @NonNull
  public final Button buttonAddCancel;

  @NonNull
  public final Button buttonAddGetItLogo;

  @NonNull
  public final Button buttonAddSave;

  @NonNull
  public final Button buttonAddTryMe;

  /**
   * Eleven EditText fields, each mapped from an editText_add_* id; this class only holds them and
   * neither reads nor writes their text.
   */
  @NonNull
  public final EditText editTextAddBitRate;

  @NonNull
  public final EditText editTextAddCity;

  @NonNull
  public final EditText editTextAddDescription;

  @NonNull
  public final EditText editTextAddGenre;

  @NonNull
  public final EditText editTextAddLanguage;

  @NonNull
  public final EditText editTextAddLocation;

  @NonNull
  public final EditText editTextAddLogoUrl;

  @NonNull
  public final EditText editTextAddName;

  @NonNull
  public final EditText editTextAddRegion;

  @NonNull
  public final EditText editTextAddUrl;

  @NonNull
  public final EditText editTextAddUrlStation;

  /**
   * Declared as AutoCompleteTextView although its name follows the editText pattern;
   * AutoCompleteTextView extends EditText, so it can also be passed where an EditText is expected.
   */
  @NonNull
  public final AutoCompleteTextView editTextAddYourEmail;

  @NonNull
  public final ImageView imageViewAddLogo;

  /**
   * Two spinners, for spinner_add_location and spinner_add_media_type; no adapter is attached in
   * this class.
   */
  @NonNull
  public final Spinner spinnerAddLocation;

  @NonNull
  public final Spinner spinnerAddMediaType;

  /**
   * Thirteen TextView fields from textView_add_* ids; twelve share a suffix with an editText_add_*
   * field, such as BitRate, City and Url, while textViewAddMediaType pairs in name with
   * spinnerAddMediaType instead.
   */
  @NonNull
  public final TextView textViewAddBitRate;

  @NonNull
  public final TextView textViewAddCity;

  @NonNull
  public final TextView textViewAddDescription;

  @NonNull
  public final TextView textViewAddGenre;

  @NonNull
  public final TextView textViewAddLanguage;

  @NonNull
  public final TextView textViewAddLocation;

  @NonNull
  public final TextView textViewAddLogoUrl;

  @NonNull
  public final TextView textViewAddMediaType;

  @NonNull
  public final TextView textViewAddName;

  @NonNull
  public final TextView textViewAddRegion;

  @NonNull
  public final TextView textViewAddUrl;

  @NonNull
  public final TextView textViewAddUrlStation;

  @NonNull
  public final TextView textViewAddYourEmail;

  /**
   * Assigns its 35 arguments by position; with 11 EditText and 13 TextView parameters, swapping
   * two of the same type in the call from bind would still build yet bind the wrong widgets, so
   * the argument order there must track this parameter list.
   */
  private ActivityMyRadioBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout LinearLayoutMoreInfo, @NonNull Switch SwitchMoreInfo,
      @NonNull Button buttonAddCancel, @NonNull Button buttonAddGetItLogo,
      @NonNull Button buttonAddSave, @NonNull Button buttonAddTryMe,
      @NonNull EditText editTextAddBitRate, @NonNull EditText editTextAddCity,
      @NonNull EditText editTextAddDescription, @NonNull EditText editTextAddGenre,
      @NonNull EditText editTextAddLanguage, @NonNull EditText editTextAddLocation,
      @NonNull EditText editTextAddLogoUrl, @NonNull EditText editTextAddName,
      @NonNull EditText editTextAddRegion, @NonNull EditText editTextAddUrl,
      @NonNull EditText editTextAddUrlStation, @NonNull AutoCompleteTextView editTextAddYourEmail,
      @NonNull ImageView imageViewAddLogo, @NonNull Spinner spinnerAddLocation,
      @NonNull Spinner spinnerAddMediaType, @NonNull TextView textViewAddBitRate,
      @NonNull TextView textViewAddCity, @NonNull TextView textViewAddDescription,
      @NonNull TextView textViewAddGenre, @NonNull TextView textViewAddLanguage,
      @NonNull TextView textViewAddLocation, @NonNull TextView textViewAddLogoUrl,
      @NonNull TextView textViewAddMediaType, @NonNull TextView textViewAddName,
      @NonNull TextView textViewAddRegion, @NonNull TextView textViewAddUrl,
      @NonNull TextView textViewAddUrlStation, @NonNull TextView textViewAddYourEmail) {
    // There are no null checks here; every argument is non-null only because bind breaks out
    // before reaching this call when any lookup returns null.
    this.rootView = rootView;
    this.LinearLayoutMoreInfo = LinearLayoutMoreInfo;
    this.SwitchMoreInfo = SwitchMoreInfo;
    this.buttonAddCancel = buttonAddCancel;
    this.buttonAddGetItLogo = buttonAddGetItLogo;
    this.buttonAddSave = buttonAddSave;
    this.buttonAddTryMe = buttonAddTryMe;
    this.editTextAddBitRate = editTextAddBitRate;
    this.editTextAddCity = editTextAddCity;
    this.editTextAddDescription = editTextAddDescription;
    this.editTextAddGenre = editTextAddGenre;
    this.editTextAddLanguage = editTextAddLanguage;
    this.editTextAddLocation = editTextAddLocation;
    this.editTextAddLogoUrl = editTextAddLogoUrl;
    this.editTextAddName = editTextAddName;
    this.editTextAddRegion = editTextAddRegion;
    this.editTextAddUrl = editTextAddUrl;
    this.editTextAddUrlStation = editTextAddUrlStation;
    this.editTextAddYourEmail = editTextAddYourEmail;
    this.imageViewAddLogo = imageViewAddLogo;
    this.spinnerAddLocation = spinnerAddLocation;
    this.spinnerAddMediaType = spinnerAddMediaType;
    this.textViewAddBitRate = textViewAddBitRate;
    this.textViewAddCity = textViewAddCity;
    this.textViewAddDescription = textViewAddDescription;
    this.textViewAddGenre = textViewAddGenre;
    this.textViewAddLanguage = textViewAddLanguage;
    this.textViewAddLocation = textViewAddLocation;
    this.textViewAddLogoUrl = textViewAddLogoUrl;
    this.textViewAddMediaType = textViewAddMediaType;
    this.textViewAddName = textViewAddName;
    this.textViewAddRegion = textViewAddRegion;
    this.textViewAddUrl = textViewAddUrl;
    this.textViewAddUrlStation = textViewAddUrlStation;
    this.textViewAddYourEmail = textViewAddYourEmail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the root then gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent at most supplies layout params; when attachToParent
    // is true, addView attaches the root afterwards and a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.activity_my_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // addView runs before bind, so if bind throws, the inflated root stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMyRadioBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the same order as the fields, so when several views are missing the exception
    // names the earliest: with both button_add_save and textView_add_url absent, it reports
    // button_add_save.
    missingId: {
      id = R.id.LinearLayoutMoreInfo;
      LinearLayout LinearLayoutMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutMoreInfo == null) {
        break missingId;
      }

      id = R.id.Switch_MoreInfo;
      Switch SwitchMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (SwitchMoreInfo == null) {
        break missingId;
      }

      id = R.id.button_add_cancel;
      Button buttonAddCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddCancel == null) {
        break missingId;
      }

      id = R.id.button_add_get_it_logo;
      Button buttonAddGetItLogo = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddGetItLogo == null) {
        break missingId;
      }

      id = R.id.button_add_save;
      Button buttonAddSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddSave == null) {
        break missingId;
      }

      id = R.id.button_add_try_me;
      Button buttonAddTryMe = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddTryMe == null) {
        break missingId;
      }

      id = R.id.editText_add_bit_rate;
      EditText editTextAddBitRate = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddBitRate == null) {
        break missingId;
      }

      id = R.id.editText_add_city;
      EditText editTextAddCity = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddCity == null) {
        break missingId;
      }

      id = R.id.editText_add_description;
      EditText editTextAddDescription = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddDescription == null) {
        break missingId;
      }

      id = R.id.editText_add_genre;
      EditText editTextAddGenre = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddGenre == null) {
        break missingId;
      }

      id = R.id.editText_add_language;
      EditText editTextAddLanguage = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddLanguage == null) {
        break missingId;
      }

      id = R.id.editText_add_location;
      EditText editTextAddLocation = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddLocation == null) {
        break missingId;
      }

      id = R.id.editText_add_logo_url;
      EditText editTextAddLogoUrl = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddLogoUrl == null) {
        break missingId;
      }

      id = R.id.editText_add_name;
      EditText editTextAddName = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddName == null) {
        break missingId;
      }

      id = R.id.editText_add_region;
      EditText editTextAddRegion = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddRegion == null) {
        break missingId;
      }

      id = R.id.editText_add_url;
      EditText editTextAddUrl = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddUrl == null) {
        break missingId;
      }

      id = R.id.editText_add_url_station;
      EditText editTextAddUrlStation = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddUrlStation == null) {
        break missingId;
      }

      id = R.id.editText_add_your_email;
      // The assignment narrows to AutoCompleteTextView, so a view of another class under
      // editText_add_your_email throws ClassCastException here instead of breaking out; the null
      // check only catches an absent id.
      AutoCompleteTextView editTextAddYourEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddYourEmail == null) {
        break missingId;
      }

      // The image view is only located here; this class loads nothing into it.
      id = R.id.imageView_add_logo;
      ImageView imageViewAddLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAddLogo == null) {
        break missingId;
      }

      id = R.id.spinner_add_location;
      Spinner spinnerAddLocation = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAddLocation == null) {
        break missingId;
      }

      id = R.id.spinner_add_media_type;
      Spinner spinnerAddMediaType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAddMediaType == null) {
        break missingId;
      }

      id = R.id.textView_add_bit_rate;
      TextView textViewAddBitRate = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddBitRate == null) {
        break missingId;
      }

      id = R.id.textView_add_city;
      TextView textViewAddCity = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddCity == null) {
        break missingId;
      }

      id = R.id.textView_add_description;
      TextView textViewAddDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddDescription == null) {
        break missingId;
      }

      id = R.id.textView_add_genre;
      TextView textViewAddGenre = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddGenre == null) {
        break missingId;
      }

      id = R.id.textView_add_language;
      TextView textViewAddLanguage = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddLanguage == null) {
        break missingId;
      }

      id = R.id.textView_add_location;
      TextView textViewAddLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddLocation == null) {
        break missingId;
      }

      id = R.id.textView_add_logo_url;
      TextView textViewAddLogoUrl = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddLogoUrl == null) {
        break missingId;
      }

      id = R.id.textView_add_media_type;
      TextView textViewAddMediaType = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddMediaType == null) {
        break missingId;
      }

      id = R.id.textView_add_name;
      TextView textViewAddName = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddName == null) {
        break missingId;
      }

      id = R.id.textView_add_region;
      TextView textViewAddRegion = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddRegion == null) {
        break missingId;
      }

      id = R.id.textView_add_url;
      TextView textViewAddUrl = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddUrl == null) {
        break missingId;
      }

      id = R.id.textView_add_url_station;
      TextView textViewAddUrlStation = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddUrlStation == null) {
        break missingId;
      }

      // Last of the 34 checks; reaching the return below means every id resolved to a view.
      id = R.id.textView_add_your_email;
      TextView textViewAddYourEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddYourEmail == null) {
        break missingId;
      }

      // The ScrollView cast happens only now, so a layout whose root is a different class passes
      // every lookup and then fails with ClassCastException.
      return new ActivityMyRadioBinding((ScrollView) rootView, LinearLayoutMoreInfo,
          SwitchMoreInfo, buttonAddCancel, buttonAddGetItLogo, buttonAddSave, buttonAddTryMe,
          editTextAddBitRate, editTextAddCity, editTextAddDescription, editTextAddGenre,
          editTextAddLanguage, editTextAddLocation, editTextAddLogoUrl, editTextAddName,
          editTextAddRegion, editTextAddUrl, editTextAddUrlStation, editTextAddYourEmail,
          imageViewAddLogo, spinnerAddLocation, spinnerAddMediaType, textViewAddBitRate,
          textViewAddCity, textViewAddDescription, textViewAddGenre, textViewAddLanguage,
          textViewAddLocation, textViewAddLogoUrl, textViewAddMediaType, textViewAddName,
          textViewAddRegion, textViewAddUrl, textViewAddUrlStation, textViewAddYourEmail);
    }
    // Runs only after a break, with id holding the failing lookup's id; getResourceName turns it
    // into a package:id/entry string, such as package:id/editText_add_city when the city field is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
