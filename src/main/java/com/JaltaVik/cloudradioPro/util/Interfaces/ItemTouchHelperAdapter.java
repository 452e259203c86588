package com.JaltaVik.cloudradioPro.util.Interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter side of drag-to-reorder and swipe-to-dismiss, driven by an ItemTouchHelper callback.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been dragged far enough to trigger a move. This is called every time
     * an item is shifted, and <strong>not</strong> at the end of a "drop" event.<br/>
     * <br/>
     * Implementations should call {@link RecyclerView.Adapter#notifyItemMoved(int, int)} after
     * adjusting the underlying data to reflect this move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   Then resolved position of the moved item.
     *
     * @see RecyclerView.ViewHolder#getAdapterPosition()
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been dismissed by a swipe.<br/>
     * <br/>
     * Implementations should call {@link RecyclerView.Adapter#notifyItemRemoved(int)} after
     * adjusting the underlying data to reflect this removal.
     *
     * @param position The position of the item dismissed.
     *
     * @see RecyclerView.ViewHolder#getAdapterPosition()
     */
    void onItemDismiss(int position);
    /**
     * Swipe variant that also receives the view holder and the swipe direction, e.g.
     * ItemTouchHelper.LEFT, alongside the adapter position.
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    /**
     * Carries no positions. An implementation needing the final order must read it from its own
     * data.
     */
    void onDrop();
}
