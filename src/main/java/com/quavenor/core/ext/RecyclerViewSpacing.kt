package com.quavenor.core.ext

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** [id] in pixels, from the binding's resources. */
fun ViewBinding.dimenPx(@DimenRes id: Int): Float = root.resources.getDimension(id)

/** Removes every item decoration of the list. */
fun RecyclerView.clearDecorations() {
    while (itemDecorationCount > 0) removeItemDecorationAt(0)
}

/** Puts [spacing] pixels between the list's rows (none after the last). */
fun RecyclerView.addSpacing(spacing: Float) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) outRect.bottom = spacing.toInt()
        }
    })
}
