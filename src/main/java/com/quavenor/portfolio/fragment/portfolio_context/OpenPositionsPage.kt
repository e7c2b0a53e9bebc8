/*
 * Adds the per-item checks an open-positions page answers on top of the shared page item and host
 * contracts.
 */
package com.quavenor.portfolio.fragment.portfolio_context

import com.quavenor.portfolio.component.data.open.OpenGroupItem
import com.quavenor.portfolio.component.data.open.OpenItem
import pages.PositionsPageHost
import pages.PositionsPageItems
import stableids.StableIds

interface OpenPositionsPage : PositionsPageItems, PositionsPageHost {

    fun isSelected(item: OpenItem): Boolean

    fun canCloseItem(item: OpenItem): Boolean

    fun isItemEnabled(item: OpenItem): Boolean

    fun canToggleGroup(groupItem: OpenGroupItem): Boolean

    companion object {

        /**
         * One instance shared by every implementer through the companion.
         */
        val STABLE_IDS = StableIds()

    }
}
