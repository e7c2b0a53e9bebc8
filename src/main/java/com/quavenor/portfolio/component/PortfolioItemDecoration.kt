/*
 * Adds a bottom gap of spacing pixels under each portfolio list row, except the last adapter
 * position and rows whose view type is empty or header. Every other child gets zero offsets.
 * getItemOffsets asks two companion helpers whether the holder's view type qualifies and whether
 * the view sits before the final adapter position.
 */
package com.quavenor.portfolio.component

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.portfolio.component.data.common.AdapterItem
import extensions.orZero

class PortfolioItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val holder = parent.getChildViewHolder(view)
        if (holder != null) {
            val isAcceptableViewType = isAcceptableViewType(holder.itemViewType)

            if (isAcceptableViewType && isNotLast(view, parent)) {
                outRect.set(0, 0, 0, spacing)
                return
            }
        }
        // Reached for a missing holder, an excluded view type or the last position, so those rows
        // get no extra space.
        outRect.set(0, 0, 0, 0)
    }

    companion object {

        private fun isAcceptableViewType(viewType: Int): Boolean {
            return AdapterItem.VIEW_TYPE_EMPTY != viewType && AdapterItem.VIEW_TYPE_HEADER != viewType
        }

        private fun isNotLast(view: View, parent: RecyclerView): Boolean {
            val position = parent.getChildAdapterPosition(view)
            return position != parent.adapter?.itemCount.orZero() - 1
        }
    }
}
