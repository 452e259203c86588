/*
 * Connects ItemTouchHelper's drag events to an ItemTouchHelperAdapter and its view holders. While
 * a held row passes over other rows, each crossing calls onItemMove with the two adapter
 * positions. The holder is told when it is picked up and when it is let go, and the adapter's
 * onDrop follows each release so it can act on the final order.
 */
package com.JaltaVik.cloudradioPro.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.util.Interfaces.ItemTouchHelperAdapter;
import com.JaltaVik.cloudradioPro.util.Interfaces.ItemTouchHelperViewHolder;

/**
 * Drag-to-reorder for an ItemTouchHelperAdapter. A drag starts only through
 * ItemTouchHelper.startDrag (the reorder handle), since a long press selects rows. Rows are not
 * swiped away.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every move, swipe and drop; it is set once, in the constructor.
     */
    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With false, a drag begins only when code calls startDrag on the ItemTouchHelper.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // The swipe flags below are also 0, so ItemTouchHelper starts no swipe and no gesture
        // reaches onSwiped.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A grid also moves sideways.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // makeMovementFlags packs the drag directions together with swipe directions of 0.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the move took place, so it keeps tracking the
        // held row at its new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a started drag or swipe highlights the holder; the idle call at the end of a drag
        // is left to clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The default clearView resets the row view's drawing changes before the holder clears its
        // own look.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
        // Runs after every drag, including one that moved nothing.
        mAdapter.onDrop();
    }
}
