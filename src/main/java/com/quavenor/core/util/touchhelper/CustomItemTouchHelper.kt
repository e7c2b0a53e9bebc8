package com.quavenor.core.util.touchhelper

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * The RecyclerView item touch helper, with a callback that decides how a swiped row is moved
 * ([Callback.applyTranslation]) instead of always moving the whole row.
 */
class CustomItemTouchHelper(callback: Callback) : ItemTouchHelper(callback) {

    abstract class Callback : ItemTouchHelper.Callback() {
        /** The helper's mode flags as the owner set them (-1: every mode). */
        var mode: Int = 0

        /** Moves the row's views while it is swiped; by default the whole row moves. */
        open fun applyTranslation(
            c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
        ) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        override fun onChildDraw(
            c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
        ) = applyTranslation(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
    }
}
