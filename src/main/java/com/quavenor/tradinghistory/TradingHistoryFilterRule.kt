package com.quavenor.tradinghistory

import com.quavenor.portfolio.position.Position

/**
 * Which closed positions the trading history shows for the applied filters: those of the
 * filtered balance and instrument types, of the chosen assets (all when none are chosen), closed
 * within the period (the whole history when it has none): a closed position's last update is its close.
 */
object TradingHistoryFilterRule {
    fun apply(positions: List<Position>, filters: TradingHistoryFilters, now: Long): List<Position> {
        val types = filters.instrumentFilter.instrumentTypes().toSet()
        val assets = filters.assetFilter.assetIds
        val start = filters.dateFilter.start(now)
        return positions.filter { position ->
            position.balanceId == filters.balanceId &&
                position.instrumentType in types &&
                (assets.isNullOrEmpty() || position.assetId in assets) &&
                (start == null || position.updatedAt >= start)
        }
    }
}
