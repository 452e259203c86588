/*
 * Callback contract with three no-argument hooks for a sign-in's start, end and failure.
 */
package com.JaltaVik.cloudradioPro.util.Interfaces;

public interface DidSignInListener {

    void onSignInStarted();
    void onSignInEnded();
    void onSignInFailed();
}
