/*
 * Shows indicators and indicator groups, plus a message row for any other list item. Each item
 * class maps to one view type, and each view type to one holder. Item and group holders share a
 * single Callbacks object and are bound per position. The message holder shows fixed no-indicators
 * text and is never bound.
 */
package com.quavenor.charttools.tools.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import unnamed.ItemsAdapter
import unnamed.BaseViewHolder
import unnamed.GroupViewHolder
import unnamed.IndicatorGroupItem
import unnamed.IndicatorItem
import unnamed.IndicatorListItem
import unnamed.ItemViewHolder
import unnamed.MessageViewHolder
import unnamed.Preconditions
import unnamed.Strings

class IndicatorsAdapter(
    val callbacks: Callbacks
) : ItemsAdapter() {

    companion object {
        private const val VIEWTYPE_ITEM = 1
        private const val VIEWTYPE_GROUP = 2
        private const val VIEWTYPE_MESSAGE = 3
    }

    /**
     * One object implementing both holder callback interfaces can be passed to both ItemViewHolder
     * and GroupViewHolder.
     */
    interface Callbacks : ItemViewHolder.Callbacks, GroupViewHolder.Callbacks

    /**
     * Any item that is neither an indicator nor a group becomes a message row, so no item class
     * makes this lookup fail.
     */
    override fun getItemViewType(position: Int) = when (getItem<IndicatorListItem>(position)) {
        is IndicatorItem -> VIEWTYPE_ITEM
        is IndicatorGroupItem -> VIEWTYPE_GROUP
        else -> VIEWTYPE_MESSAGE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseViewHolder
        when (holder.itemViewType
        ) {
            // Message rows fall through to Unit, because their text is fixed when the holder is
            // created.
            VIEWTYPE_ITEM -> (holder as ItemViewHolder).bind(getItem<IndicatorItem>(position))
            VIEWTYPE_GROUP -> (holder as GroupViewHolder).bind(getItem<IndicatorGroupItem>(position))
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEWTYPE_ITEM -> ItemViewHolder(callbacks, parent, this)
        VIEWTYPE_GROUP -> GroupViewHolder(callbacks, parent, this)
        VIEWTYPE_MESSAGE -> MessageViewHolder(R.string.no_indicators, parent)
        else -> {
            // Builds a message from the prefix and the unknown type before failing.
            Preconditions.fail(Strings.withPrefix(viewType, "Unsupported viewType: "))
        }
    }
}
