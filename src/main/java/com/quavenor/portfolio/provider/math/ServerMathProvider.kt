/*
 * Turns asset states pushed by the portfolio manager into portfolio summaries and per-position or
 * per-order items. Every observe method takes a manager stream, keeps only the newest state while
 * the consumer is busy, samples it every 500 ms and maps what gets through. The summary streams
 * use buildPortfolioMath, which adds up the per-item figures into one PortfolioMath. The position
 * and order streams pair each item with the caller's list and drop states that have no items.
 */
package com.quavenor.portfolio.provider.math

import com.quavenor.core.Core
import com.quavenor.core.microservices.portfolio.response.AssetGroupTick
import com.quavenor.core.microservices.portfolio.response.AssetsState
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.PortfolioMath
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import portfolioitems.OrderPortfolioItem
import portfolioitems.PositionPortfolioItem
import portfoliomath.PortfolioMathProvider

class ServerMathProvider : PortfolioMathProvider {

    companion object {
        /**
         * Turns a ratio into a percentage; it is also the base from which profitPercent is
         * subtracted.
         */
        const val HUNDRED = 100.0

        /**
         * Build PortfolioMath from AssetsState
         *
         * @param state - AssetsState
         * @param filter - function for filtering assets, should return true for every needed asset or can be null
         *
         */
        fun buildPortfolioMath(state: AssetsState, filter: ((AssetGroupTick) -> Boolean)?): PortfolioMath {
            // The accumulators start at zero, so an empty or fully filtered item list gives zero
            // sums and a count of zero.
            var positionsCount = 0
            var profitSum = 0.0
            var pnlSum = 0.0
            var pnlNetSum = 0.0
            var marginSum = 0.0
            var expectedSum = 0.0
            // Uses BigDecimal built from each double's string form, so it adds the printed decimal
            // values rather than the binary doubles.
            var totalOTMPnl = BigDecimal.ZERO

            // With a null filter every item is kept; the same list, filtered or not, is returned
            // as list.
            val result = if (filter != null) state.items.filter { filter(it) } else state.items
            result.forEach { option ->
                positionsCount += option.positionsCount
                profitSum += option.sellProfit
                pnlSum += option.pnl
                pnlNetSum += option.pnlNet
                marginSum += option.margin
                expectedSum += option.expectedProfit
                // Only items whose lazyDelegate value reports isOption add to pnlOtm; every item
                // still adds to pnl.
                if (option.lazyDelegate.value.isOption()) {
                    totalOTMPnl = totalOTMPnl.add(BigDecimal(option.pnl.toString()))
                }
            }

            // For example, profitSum 25 and marginSum 200 give 12.5, and the profitPercent field
            // gets 100 - 12.5 = 87.5. With a zero margin the double division gives Infinity, or
            // NaN when profit is also zero, and that value goes into both percent fields.
            val profitPercent = profitSum / marginSum * HUNDRED

            return PortfolioMath(
                position = positionsCount,
                actual = profitSum,
                profitOnInvestPercent = profitPercent,
                pnl = pnlSum,
                pnlNet = pnlNetSum,
                profitPercent = HUNDRED - profitPercent,
                margin = marginSum,
                expectedProfit = expectedSum,
                list = result,
                pnlOtm = totalOTMPnl,
                userBalanceId = state.userBalanceId
            )
        }
    }

    override fun observeGroupedMathLatest(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath> {
        // onBackpressureLatest drops older states when downstream is slow, and sample emits only
        // the most recent state per 500 ms window. Intermediate states never reach
        // buildPortfolioMath, and no filter is applied.
        return Core.instance.portfolioManager().observeGroupedAssets(groupBy)
                .onBackpressureLatest()
                .sample(500, TimeUnit.MILLISECONDS)
                .map { buildPortfolioMath(it, null) }
    }

    /**
     * Watch portfolio summary by group
     * @param groupBy - sets group type, [AssetGroupTick.Type]
     *
     * @see [com.quavenor.core.microservices.portfolio.response.AssetGroupTick]
     */
    override fun observeGroupedMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath> {
        // Builds exactly the same pipeline as observeGroupedMathLatest.
        return Core.instance.portfolioManager().observeGroupedAssets(groupBy)
                .onBackpressureLatest()
                .sample(500, TimeUnit.MILLISECONDS)
                .map { buildPortfolioMath(it, null) }
    }

    /**
     * Watch portfolio summary by ID
     * @param id - sets id
     * @param groupBy - sets group type, [AssetGroupTick.Type]
     *
     * @return [PortfolioMath]
     */
    override fun observeMathById(id: Long, groupBy: AssetGroupTick.Type): Flowable<PortfolioMath> {
        // Same pipeline, but the source is limited to the assets of one id within the given
        // grouping.
        return Core.instance.portfolioManager().observeAssetsById(id, groupBy)
                .onBackpressureLatest()
                .sample(500, TimeUnit.MILLISECONDS)
                .map { buildPortfolioMath(it, null) }
    }

    /**
     * Observe portfolio summary by the ids of the [positions] list
     *
     * @return [PositionPortfolioItem]
     *
     *@see [PositionPortfolioItem]
     */
    override fun observePositionsMath(positions: List<Position>): Flowable<List<PositionPortfolioItem>> {
        // Returns a stream that completes without emitting, so the manager is never asked for an
        // empty id set.
        if (positions.isEmpty()) return Flowable.empty()
        // Collected into a set, so duplicate ids are requested only once.
        val ids = positions.map { it.id }.toSet()

        return Core.instance.portfolioManager().observePositionsAssets(ids)
                .onBackpressureLatest()
                .sample(500, TimeUnit.MILLISECONDS)
                .map { state -> state.items.map { PositionPortfolioItem(it, positions) } }
                .filter { it.isNotEmpty() }
    }

    /**
     * Observe portfolio summary by the ids of the [orders] list
     *
     * @return [OrderPortfolioItem]
     *
     *@see [OrderPortfolioItem]
     */
    override fun observeOrdersMath(orders: List<Order>): Flowable<List<OrderPortfolioItem>> {
        // Same empty-input rule as observePositionsMath: the stream completes at once without
        // querying the manager.
        if (orders.isEmpty()) return Flowable.empty()
        val ids = orders.map { it.id }.toSet()

        return Core.instance.portfolioManager().observeOrdersAssets(ids)
                .onBackpressureLatest()
                .sample(500, TimeUnit.MILLISECONDS)
                .map { state -> state.items.map { OrderPortfolioItem(it, orders) } }
                .filter { it.isNotEmpty() }
    }

}
