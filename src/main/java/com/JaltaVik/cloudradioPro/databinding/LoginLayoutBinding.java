/*
 * Gives typed access to the login_layout screen. It has a ScrollView root with cancel and login
 * buttons, username and password inputs, and help, forgotten-password and sign-in texts. inflate
 * builds the view tree and passes the root to bind, which looks up all seven children in field
 * order and throws on the first absent one. Unlike the item bindings, the root here is a
 * ScrollView, so getRoot() returns that type. The binding holds references only and attaches no
 * listeners.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class LoginLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonCancel;

  /**
   * Declared as AppCompatButton, while buttonCancel is a plain Button. The lookup's generic result
   * is cast to the declared type, so the view under button_login must be an AppCompatButton or
   * bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton buttonLogin;

  /**
   * Exposes the EditText widget, not its text; callers read the current value through it.
   */
  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final EditText editTextUsername;

  @NonNull
  public final TextView textViewHelp;

  @NonNull
  public final TextView textViewPassForgot;

  @NonNull
  public final TextView textViewSignIn;

  private LoginLayoutBinding(@NonNull ScrollView rootView, @NonNull Button buttonCancel,
      @NonNull AppCompatButton buttonLogin, @NonNull EditText editTextPassword,
      @NonNull EditText editTextUsername, @NonNull TextView textViewHelp,
      @NonNull TextView textViewPassForgot, @NonNull TextView textViewSignIn) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonLogin = buttonLogin;
    this.editTextPassword = editTextPassword;
    this.editTextUsername = editTextUsername;
    this.textViewHelp = textViewHelp;
    this.textViewPassForgot = textViewPassForgot;
    this.textViewSignIn = textViewSignIn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the other overloads, parent only supplies layout params. With attachToParent true,
   * parent must be non-null because addView is called on it.
   */
  @NonNull
  public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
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

      // Password is looked up before username, following field order, so a layout missing both
      // reports editText_Password.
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

      id = R.id.textView_help;
      TextView textViewHelp = ViewBindings.findChildViewById(rootView, id);
      if (textViewHelp == null) {
        break missingId;
      }

      id = R.id.textView_pass_forgot;
      TextView textViewPassForgot = ViewBindings.findChildViewById(rootView, id);
      if (textViewPassForgot == null) {
        break missingId;
      }

      id = R.id.textView_sign_in;
      TextView textViewSignIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewSignIn == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; any other root type throws ClassCastException.
      return new LoginLayoutBinding((ScrollView) rootView, buttonCancel, buttonLogin,
          editTextPassword, editTextUsername, textViewHelp, textViewPassForgot, textViewSignIn);
    }
    // For example, a layout without textView_sign_in yields a message ending in
    // id/textView_sign_in.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
