/*
 * Gives swipe-only movement to rows whose holder is a SwipeableViewHolder with swipe enabled, and
 * moves just that holder's swipeView by the gesture offsets; createHelper wraps a configured
 * instance in a CustomItemTouchHelper.
 */
package com.quavenor.core.util.touchhelper

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import swipe.SwipeableViewHolder

class SwipeTouchCallback : CustomItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Other holders, and swipeable ones with swipe turned off, get 0, so no gesture starts on
        // them.
        if (viewHolder is SwipeableViewHolder && viewHolder.isSwipeEnabled()) {
            return makeMovementFlags(0, 4)
        }
        return 0
    }

    override fun applyTranslation(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Only swipeView is shifted, on both axes.
        if (viewHolder is SwipeableViewHolder) {
            viewHolder.swipeView().translationX = dX
            viewHolder.swipeView().translationY = dY
        }
    }

    companion object {
        fun createHelper(): CustomItemTouchHelper = CustomItemTouchHelper(SwipeTouchCallback().apply {
            mode = -1
        })
    }
}
