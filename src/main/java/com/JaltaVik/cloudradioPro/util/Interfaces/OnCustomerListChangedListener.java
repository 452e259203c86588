/*
 * Callback receiving a Station list plus from and to indices describing a change.
 */
package com.JaltaVik.cloudradioPro.util.Interfaces;

import com.JaltaVik.cloudradioPro.Station;

import java.util.List;

public interface OnCustomerListChangedListener {

    void onNoteListChanged(List<Station> customers, int indexFrom, int indexTo);
}
