/*
 * Callback interface for RecyclerView item gestures: dismissing an item at a position, moving it
 * between two positions, swiping a view holder with a direction and position, and a no-argument
 * drop notification.
 */
package com.JaltaVik.cloudradioPro.util;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchHelperAdapter {
    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);

    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    void onDrop();

}
