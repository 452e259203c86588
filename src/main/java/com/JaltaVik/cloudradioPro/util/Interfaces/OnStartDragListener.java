/*
 * Callback contract passing the RecyclerView ViewHolder for which a drag should begin.
 */
package com.JaltaVik.cloudradioPro.util.Interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
