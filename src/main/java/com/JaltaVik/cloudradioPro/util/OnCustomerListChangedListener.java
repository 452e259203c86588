/*
 * Callback interface that receives a new Station list together with the from and to positions of
 * the change.
 */
package com.JaltaVik.cloudradioPro.util;

import com.JaltaVik.cloudradioPro.data.Station;

import java.util.List;

public interface OnCustomerListChangedListener {

    void onNoteListChanged(List<Station> newList, int fromPosition, int toPosition);
}
