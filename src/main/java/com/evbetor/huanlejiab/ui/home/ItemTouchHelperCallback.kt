/*
 * Adapts ItemTouchHelper's drag callbacks to a BaseDraggableModule so a RecyclerView can be
 * reordered by long press. ItemTouchHelper calls getMovementFlags to get the allowed directions,
 * onSelectedChanged when a drag begins, onMove for each swap and clearView when the item settles.
 * The dragging field pairs the start with its matching end, so the module gets onItemDragStart and
 * onItemDragEnd once for each drag.
 */
package com.evbetor.huanlejiab.ui.home

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.BaseDraggableModule

/**
 * Drag-to-reorder for a BRVAH draggable adapter: a long press starts the drag (while the module's
 * drag is enabled), moves swap the adapter's items through the module, and the end of the drag is
 * reported to it. Grids move in four directions, lists up and down. No swiping.
 */
class ItemTouchHelperCallback(private val module: BaseDraggableModule) : ItemTouchHelper.Callback() {

    /**
     * Holder whose drag is in progress; clearView empties it again, so onItemDragEnd goes only to
     * the holder that started.
     */
    private var dragging: RecyclerView.ViewHolder? = null

    /**
     * Off when the module has a toggle view, so a long press on the item itself does not start a
     * drag then.
     */
    override fun isLongPressDragEnabled(): Boolean =
        module.isDragEnabled && !module.hasToggleView()

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            // Grid items can also move sideways into a neighbouring column, not only between rows.
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        // Swipe flags are 0, matching isItemViewSwipeEnabled, so no swipe starts.
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Refusing moves across view types keeps, for example, a header from swapping with a
        // normal item; false leaves both positions unchanged.
        if (source.itemViewType != target.itemViewType) {
            return false
        }
        // The module is told about the swap, and returning true tells ItemTouchHelper the move was
        // made.
        module.onItemDragMoving(source, target)
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Other states, such as idle with a null holder when a drag ends, go straight to super.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            dragging = viewHolder
            module.onItemDragStart(viewHolder)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Identity check: clearView can run for any holder being cleared, and only the one
        // recorded at drag start gets onItemDragEnd.
        if (dragging === viewHolder) {
            dragging = null
            module.onItemDragEnd(viewHolder)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
