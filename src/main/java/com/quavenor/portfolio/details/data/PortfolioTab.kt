/*
 * Supplies portfolio details tabs: createTab wraps an asset in PortfolioTabImpl, whose chart
 * settings take their chart type from getDefaultChartType.
 */
package com.quavenor.portfolio.details.data

import tabs.DetailsTab
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.chart.ChartType
import com.quavenor.core.microservices.trading.response.asset.Asset

class PortfolioTab {
    companion object {
        fun createTab(asset: Asset): DetailsTab = PortfolioTabImpl(asset)

        internal fun getDefaultChartType(type: InstrumentType) = when {
            // Options get the zone chart; every other instrument type falls through to trading
            // candles.
            type.isOption() -> ChartType.ZONE
            else -> ChartType.TRADING_CANDLES
        }
    }
}
