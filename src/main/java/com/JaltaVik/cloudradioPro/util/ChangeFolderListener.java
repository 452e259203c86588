/*
 * Single-method callback interface; implementers supply onChangeFolder, which takes no arguments
 * and returns nothing.
 */
package com.JaltaVik.cloudradioPro.util;

public interface ChangeFolderListener {
    void onChangeFolder();
}
