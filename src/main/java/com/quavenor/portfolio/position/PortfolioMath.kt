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
