/*
 * Binds the activity_delete_account layout, whose root is a ScrollView, to typed fields for a
 * cancel button, a button under the button_login id, and username and password text fields.
 * inflate builds the tree and passes it to bind, and bind can wrap an existing tree directly. bind
 * checks the four ids in order and throws on the first missing one, so a returned instance has
 * every field set.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonCancel;

  /**
   * Declared as AppCompatButton, unlike buttonCancel, so bind succeeds only if the view under
   * button_login is that class or a subclass.
   */
  @NonNull
  public final AppCompatButton buttonLogin;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final EditText editTextUsername;

  private ActivityDeleteAccountBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonCancel, @NonNull AppCompatButton buttonLogin,
      @NonNull EditText editTextPassword, @NonNull EditText editTextUsername) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonLogin = buttonLogin;
    this.editTextPassword = editTextPassword;
    this.editTextUsername = editTextUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the ScrollView root is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. Attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The checks run cancel, login, password, then username. If the login button is missing,
    // neither text field is looked up before the throw.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_login;
      AppCompatButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      // The resource entry editText_Password maps to the field editTextPassword, and
      // editText_Username maps the same way.
      id = R.id.editText_Password;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editText_Username;
      EditText editTextUsername = ViewBindings.findChildViewById(rootView, id);
      if (editTextUsername == null) {
        break missingId;
      }

      // The root is cast to ScrollView only once all four views were found. Any other root class
      // throws ClassCastException here.
      return new ActivityDeleteAccountBinding((ScrollView) rootView, buttonCancel, buttonLogin,
          editTextPassword, editTextUsername);
    }
    // The failing id, left in place by the break, is resolved to its resource name, so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
