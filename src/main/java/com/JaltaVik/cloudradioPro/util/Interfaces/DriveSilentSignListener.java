/*
 * Callback contract with two no-argument outcomes for a silent sign-in attempt.
 */
package com.JaltaVik.cloudradioPro.util.Interfaces;

public interface DriveSilentSignListener {

    void silentSignSuccess();
    void silentSignFailed();
}
