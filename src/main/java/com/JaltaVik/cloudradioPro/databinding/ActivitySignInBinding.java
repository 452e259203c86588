/*
 * Binds the views of R.layout.activity_sign_in into one object whose root is a ScrollView. It
 * keeps a final field for each of eight required children: four edit texts, two text views and two
 * views used as buttons. The inflate overloads inflate the layout and pass the root to bind. bind
 * finds the children in a fixed order and returns the binding only if all were found. Otherwise it
 * throws with the first missing id, so callers can use every field without checking for null.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;

public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed TextView, so any view under button_cancel that is a TextView or a subclass of it binds
   * here.
   */
  @NonNull
  public final TextView buttonCancel;

  /**
   * Typed AppCompatButton, so the view under button_Sign_in must be an AppCompatButton or a
   * subclass of it; a view that is a Button but not an AppCompatButton fails the cast with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatButton buttonSignIn;

  @NonNull
  public final EditText editTextConfirmPasswordSignIn;

  @NonNull
  public final EditText editTextEmailSignIn;

  @NonNull
  public final EditText editTextPasswordSignIn;

  @NonNull
  public final EditText editTextUsernameSignIn;

  @NonNull
  public final TextView textViewPassForgotValidation;

  @NonNull
  public final TextView textViewResult;

  private ActivitySignInBinding(@NonNull ScrollView rootView, @NonNull TextView buttonCancel,
      @NonNull AppCompatButton buttonSignIn, @NonNull EditText editTextConfirmPasswordSignIn,
      @NonNull EditText editTextEmailSignIn, @NonNull EditText editTextPasswordSignIn,
      @NonNull EditText editTextUsernameSignIn, @NonNull TextView textViewPassForgotValidation,
      @NonNull TextView textViewResult) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSignIn = buttonSignIn;
    this.editTextConfirmPasswordSignIn = editTextConfirmPasswordSignIn;
    this.editTextEmailSignIn = editTextEmailSignIn;
    this.editTextPasswordSignIn = editTextPasswordSignIn;
    this.editTextUsernameSignIn = editTextUsernameSignIn;
    this.textViewPassForgotValidation = textViewPassForgotValidation;
    this.textViewResult = textViewResult;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ScrollView root, not parent, is returned and handed to bind.
    // Any attaching happens afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id on the first absent child. For
    // example, if editText_email_sign_in is missing, button_cancel, button_Sign_in and
    // editText_confirm_Password_sign_in are found first, and the message then names
    // editText_email_sign_in.
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Sign_in;
      AppCompatButton buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      id = R.id.editText_confirm_Password_sign_in;
      EditText editTextConfirmPasswordSignIn = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirmPasswordSignIn == null) {
        break missingId;
      }

      id = R.id.editText_email_sign_in;
      EditText editTextEmailSignIn = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmailSignIn == null) {
        break missingId;
      }

      id = R.id.editText_Password_sign_in;
      EditText editTextPasswordSignIn = ViewBindings.findChildViewById(rootView, id);
      if (editTextPasswordSignIn == null) {
        break missingId;
      }

      id = R.id.editText_Username_sign_in;
      EditText editTextUsernameSignIn = ViewBindings.findChildViewById(rootView, id);
      if (editTextUsernameSignIn == null) {
        break missingId;
      }

      id = R.id.textView_pass_forgot_validation;
      TextView textViewPassForgotValidation = ViewBindings.findChildViewById(rootView, id);
      if (textViewPassForgotValidation == null) {
        break missingId;
      }

      id = R.id.textView_result;
      TextView textViewResult = ViewBindings.findChildViewById(rootView, id);
      if (textViewResult == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeded, so a root that is not a
      // ScrollView throws ClassCastException here.
      return new ActivitySignInBinding((ScrollView) rootView, buttonCancel, buttonSignIn,
          editTextConfirmPasswordSignIn, editTextEmailSignIn, editTextPasswordSignIn,
          editTextUsernameSignIn, textViewPassForgotValidation, textViewResult);
    }
    // On this path no binding object is returned, only the exception with the fixed prefix and the
    // missing id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
