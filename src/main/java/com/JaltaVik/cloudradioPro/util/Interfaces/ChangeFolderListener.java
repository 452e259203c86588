/*
 * Callback contract with a single no-argument method fired on a folder change.
 */
package com.JaltaVik.cloudradioPro.util.Interfaces;

public interface ChangeFolderListener {

    void onChangeFolder();
}
