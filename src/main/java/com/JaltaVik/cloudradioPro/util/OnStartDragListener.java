/*
 * Single-method callback interface that passes a RecyclerView view holder to onStartDrag.
 */
package com.JaltaVik.cloudradioPro.util;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
