/*
 * Computes the top gap above each RecyclerView item from its own view type and the view type of
 * the item before it. View types fall into three groups (1, 2, and all others), the two groups are
 * packed into one Int, and its index in viewTypePairs selects a pixel offset converted from
 * offsetsDp. The conversion runs in the first instance's init and is kept in the shared companion,
 * so getOffset needs a decoration to have been built first. The previous item comes from the
 * laid-out sibling view when there is one, otherwise from the adapter.
 */
package com.quavenor.charttools.constructor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.CoreServices
import ne.dpToPx

internal class InputItemsDecoration(private val viewTypeProvider: InputItemsAdapter) : RecyclerView.ItemDecoration() {
    companion object {
        // pairs of (previous item group shl 16) or (current item group)
        private val viewTypePairs = intArrayOf(
            (1 shl 16) or 2,
            (2 shl 16) or 3,
            (1 shl 16) or 3,
            (3 shl 16) or 1,
            (3 shl 16) or 3
        )

        // offset value relative another view type
        private val offsetsDp = intArrayOf(8, 16, 16, 28, 1)

        /**
         * Pixel values matching offsetsDp by index, shared by all instances; getOffset reads them
         * with !!, so it throws if called before any instance exists.
         */
        private var resolvedOffsets: IntArray? = null

        private fun getOffset(fromItemViewType: Int, toItemViewType: Int): Int {
            // view types other than 1 and 2 share group 3
            val fromGroup = when (fromItemViewType) {
                1 -> 1
                2 -> 2
                else -> 3
            }
            val toGroup = when (toItemViewType) {
                1 -> 1
                2 -> 2
                else -> 3
            }
            // Example: previous type 2, current type 7 gives groups 2 and 3, so (2 shl 16) or 3 =
            // 131075, which is index 1, giving 16dp.
            val pair32: Int = (fromGroup shl 16) or toGroup
            val index = viewTypePairs.indexOf(pair32)
            // Pairs not listed, such as 1 to 1, 2 to 2 or 2 to 1, get no gap.
            return if (index == -1) {
                0
            } else {
                resolvedOffsets!![index]
            }
        }
    }

    init {
        // Only the first construction converts dp to pixels; later instances reuse the stored
        // values.
        if (resolvedOffsets == null) {
            resolvedOffsets = IntArray(offsetsDp.size)
            offsetsDp.forEachIndexed { index, offset -> resolvedOffsets!![index] = offset.dpToPx(CoreServices.getContext()) }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val viewHolder = parent.getChildViewHolder(view)
        if (viewHolder != null) {
            val currentPosition = viewHolder.adapterPosition
            // The first adapter item gets no top gap; NO_POSITION (-1) is not 0, so a removed item
            // still goes on.
            if (currentPosition != 0) {
                val viewType = viewHolder.itemViewType

                // For the first laid-out child this is -1, getChildAt returns null and the adapter
                // branch below is used.
                val previousChildIndex = parent.indexOfChild(view) - 1
                val previousView = parent.getChildAt(previousChildIndex)
                if (previousView != null) {
                    val previousHolder =
                        parent.findContainingViewHolder(previousView)
                    // A sibling with no holder leaves outRect unchanged.
                    if (previousHolder == null) {
                        return
                    }

                    val previousViewType = previousHolder.itemViewType
                    outRect.top = getOffset(previousViewType, viewType)
                } else {
                    // An item being removed reports NO_POSITION, so its old position is used
                    // instead.
                    var previousPosition = if (currentPosition == RecyclerView.NO_POSITION)
                        viewHolder.oldPosition
                    else
                        currentPosition

                    if (previousPosition > 0) {
                        // Position 0 or below leaves the top unset; otherwise the adapter gives
                        // the view type one position earlier, since no view for it is laid out.
                        previousPosition--
                        val previousViewType = viewTypeProvider.getItemViewType(previousPosition)
                        outRect.top = getOffset(previousViewType, viewType)
                    }
                }
            }
        }
    }
}
