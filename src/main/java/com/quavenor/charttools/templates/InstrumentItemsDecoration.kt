/*
 * Computes the top gap above each item of an InstrumentItemsAdapter list from the view types of
 * that item and the one before it. Both types are folded into groups, the pair is packed into a
 * key, and the key's index picks a pixel offset. Those offsets are converted from dp once, by the
 * first decoration constructed, and kept in the shared companion array.
 */
package com.quavenor.charttools.templates

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.CoreServices
import extensions.dpToPx

/**
 * Offsets for [InstrumentItemsAdapter].
 */
class InstrumentItemsDecoration(private val viewTypeProvider: InstrumentItemsAdapter) : RecyclerView.ItemDecoration() {
    companion object {
        // (previous view type group shl 16) or next view type group, matched by index with dimenIds
        private val viewTypeKeys = intArrayOf(
            0x00010002,
            0x00020002,
            0x00020001
        )

        // Offsets in dp
        private val dimenIds = intArrayOf(
            0,
            1,
            16
        )

        /**
         * Shared by every instance and filled only by the init block, so getOffset must not run
         * before a decoration has been constructed.
         */
        private var resolvedOffsets: IntArray? = null

        private fun getOffset(prevViewType: Int, nextViewType: Int): Int {
            val prevViewTypeGroup = when (prevViewType) {
                1 -> 1
                2,
                3 -> 2
                else -> -1
            }
            val nextViewTypeGroup = when (nextViewType) {
                1 -> 1
                2,
                3 -> 2
                else -> -1
            }

            // Example: a type 1 item followed by a type 3 item gives groups 1 and 2, key
            // 0x00010002, index 0, so a 0 dp gap; type 3 followed by type 1 gives key 0x00020001,
            // index 2, so 16 dp.
            val key = (prevViewTypeGroup shl 16) or nextViewTypeGroup
            val keyIndex = viewTypeKeys.indexOfFirst { it == key }
            // Pairs with no match, including any with an ungrouped type (-1), get no gap.
            return if (keyIndex != -1) {
                resolvedOffsets!![keyIndex]
            } else {
                0
            }
        }
    }

    init {
        if (resolvedOffsets == null) {
            resolvedOffsets = IntArray(dimenIds.size)
            for (i in dimenIds.indices) {
                resolvedOffsets!![i] = dimenIds[i].dpToPx(CoreServices.getContext())
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val viewHolder = parent.getChildViewHolder(view)
        if (viewHolder != null) {
            var position = viewHolder.adapterPosition
            // The first adapter item never receives a top offset.
            if (position != 0) {
                val viewType = viewHolder.itemViewType
                // For the first attached child the index becomes -1, getChildAt returns null, and
                // the adapter lookup below is used instead.
                val previousItemView = parent.getChildAt(parent.indexOfChild(view) - 1)
                if (previousItemView != null) {
                    val previousViewHolder = parent.findContainingViewHolder(previousItemView)
                    if (previousViewHolder != null) {
                        outRect.top = getOffset(previousViewHolder.itemViewType, viewType)
                    }
                } else {
                    // A position of -1 means the holder has no current adapter position, so its
                    // old position is used instead.
                    if (position == -1) {
                        viewHolder.run { position = oldPosition }
                    }
                    if (position > 0) {
                        outRect.top = getOffset(viewTypeProvider.getItemViewType(position - 1), viewType)
                    }
                }
            }
        }
    }
}
