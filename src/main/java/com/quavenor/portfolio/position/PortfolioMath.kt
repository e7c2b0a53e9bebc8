package com.quavenor.portfolio.position

import com.quavenor.core.microservices.portfolio.response.AssetGroupTick
import java.math.BigDecimal

data class PortfolioMath(
    val openPositionsCount: Int,
    val sellProfit: Double,
    val sellProfitPercent: Double,
    val sellPnl: Double,
    val sellPnlNet: Double,
    val sellPnlPercent: Double,
    val invest: Double,
    val expectedProfit: Double,
    val items: List<AssetGroupTick>,
    val optionPnl: BigDecimal,
    val balanceId: Long
) {
    companion object {
        /**
         * The totals under the server's names: position count, sell profit ("actual"), profit on
         * the invested margin in percent, PnL, net PnL, the rest of the margin in percent, margin,
         * expected profit, the groups, the options' PnL and the balance they belong to.
         */
        operator fun invoke(
            position: Int,
            actual: Double,
            profitOnInvestPercent: Double,
            pnl: Double,
            pnlNet: Double,
            profitPercent: Double,
            margin: Double,
            expectedProfit: Double,
            list: List<AssetGroupTick>,
            pnlOtm: BigDecimal,
            userBalanceId: Long
        ): PortfolioMath = PortfolioMath(
            position, actual, profitOnInvestPercent, pnl, pnlNet, profitPercent, margin, expectedProfit, list, pnlOtm,
            userBalanceId
        )

        /**
         * The totals [math] as seen from [balance]: the portfolio's own when they were counted for
         * that balance, else zero totals under the balance's id (its positions are not tracked).
         */
        operator fun invoke(balance: com.quavenor.core.data.mediators.BalanceData, math: PortfolioMath): PortfolioMath =
            if (math.balanceId == balance.id) math else empty.copy(balanceId = balance.id)

        /**
         * Placeholder with zero totals and no groups; balanceId is 1, not 0.
         */
        val empty: PortfolioMath = PortfolioMath(
            openPositionsCount = 0,
            sellProfit = 0.0,
            sellProfitPercent = 0.0,
            sellPnl = 0.0,
            sellPnlNet = 0.0,
            sellPnlPercent = 0.0,
            invest = 0.0,
            expectedProfit = 0.0,
            items = emptyList(),
            optionPnl = 0.0.toBigDecimal(),
            balanceId = 1L
        )
    }
}
