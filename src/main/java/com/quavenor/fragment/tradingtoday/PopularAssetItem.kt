package com.quavenor.fragment.tradingtoday

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset

/** The lists of the "trading today" block; each row shows the stat of its list. */
enum class PopularType {
    TOP_GAINERS,
    TOP_LOSERS,
    MOST_POPULAR,
    BEST_PROFITABILITY,
    LOWEST_SPREAD,
    BIG_MOVERS
}

/**
 * One row of the "trading today" block: the asset, the list it stands in, the change (percent
 * change for gainers/losers, spread percent for the lowest spread) and, for big movers, the signal.
 */
data class PopularAssetItem(
    val type: PopularType,
    val asset: Asset,
    val change: Double? = null,
    val signal: Signal? = null
) {
    /** A big-movers signal: its text (the first word is shown) and whether the move is up. */
    data class Signal(val text: String, val positive: Boolean)
}

/** The profit commission in percent of an option asset; other assets take none. */
internal val Asset.commission: Int
    get() = (this as? TurboBinaryAsset)?.commission ?: 0
