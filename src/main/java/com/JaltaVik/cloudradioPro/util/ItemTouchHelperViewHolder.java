/*
 * View-holder callback interface with two no-argument hooks, onItemSelected and onItemClear.
 */
package com.JaltaVik.cloudradioPro.util;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
