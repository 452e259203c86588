/*
 * Callback interface with three no-argument methods, named for a sign-in starting, ending and
 * failing.
 */
package com.JaltaVik.cloudradioPro.util;

public interface DidSignInListener {
    public void onSignInStarted();
    public void onSignInEnded();
    public void onSignInFailed();
}
