package com.quavenor.portfolio.hor.margin

import com.quavenor.R
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.list.OpenGroupRow
import com.quavenor.portfolio.list.OpenPositionRow
import com.quavenor.portfolio.list.PendingOrderRow
import com.quavenor.portfolio.list.PortfolioListStreams
import com.quavenor.portfolio.position.Position
import sj.AdapterItem

/**
 * The margin tab's active page: its positions grouped by asset (the vertical list's grouping), the one
 * expanded group's positions under it, and the last live prices by asset id.
 * [isInitialized] turns true with the first snapshot of the positions.
 */
data class MarginOpenListState(
    val positions: List<Position>,
    val assets: Map<InstrumentType, Map<Int, Asset>>,
    val expandedGroupId: String?,
    val isInitialized: Boolean
) {
    val items: List<AdapterItem<*>> = PortfolioListStreams.groups(positions, assets, expandedGroupId).mapNotNull {
        when (it) {
            is OpenGroupRow -> MarginGroupRowItem(it)
            is OpenPositionRow -> MarginPositionRowItem(it, null)
            else -> null
        }
    }

    /** The rows with each position's current price taken from [prices] (by asset id) where it has one. */
    fun itemsWith(prices: Map<Int, Double>): List<AdapterItem<*>> = items.map {
        if (it is MarginPositionRowItem) it.copy(price = prices[it.row.position.assetId]) else it
    }

    companion object {
        val EMPTY = MarginOpenListState(emptyList(), emptyMap(), null, false)
    }
}

/** A change of the margin tab's active page, applied to the last state. */
sealed class MarginListChange {
    abstract fun reduce(state: MarginOpenListState): MarginOpenListState

    /** The margin positions as they are now, with the assets that name them. */
    data class Snapshot(val positions: List<Position>, val assets: Map<InstrumentType, Map<Int, Asset>>) : MarginListChange() {
        override fun reduce(state: MarginOpenListState) = state.copy(positions = positions, assets = assets, isInitialized = true)
    }

    /** Another group expanded, or none ([groupId] null). */
    data class Expand(val groupId: String?) : MarginListChange() {
        override fun reduce(state: MarginOpenListState) = state.copy(expandedGroupId = groupId)
    }
}

/** An asset's group row on the active page. */
data class MarginGroupRowItem(val row: OpenGroupRow) : AdapterItem<String> {
    override val id: String get() = row.id
    override val viewType: Int get() = R.layout.hor_portfolio_item_margin_group
}

/** A position row on the active page; [price] is the asset's live price once one came. */
data class MarginPositionRowItem(val row: OpenPositionRow, val price: Double?) : AdapterItem<String> {
    override val id: String get() = row.id
    override val viewType: Int get() = R.layout.hor_portfolio_item_margin_position
}

/** A pending order row on the pending page. */
data class MarginOrderRowItem(val row: PendingOrderRow) : AdapterItem<String> {
    override val id: String get() = row.id
    override val viewType: Int get() = R.layout.hor_portfolio_item_margin_order
}
