/*
 * Describes the portfolio tab for one asset, with chart settings fixed at construction: red-green
 * colours, mid prices and the instrument's default chart type.
 */
package com.quavenor.portfolio.details.data

import tabs.DetailsTab
import tabs.TabConfig
import com.quavenor.core.data.model.chart.ChartColor
import com.quavenor.core.data.model.chart.ChartPriceType
import com.quavenor.core.microservices.trading.response.asset.Asset

internal class PortfolioTabImpl(
    override val asset: Asset
) : DetailsTab {

    override val createdAt: Long = System.currentTimeMillis()

    override val config: TabConfig = ChartSettings(
        type = PortfolioTab.getDefaultChartType(asset.instrumentType),
        chartColor = ChartColor.redGreen,
        priceType = ChartPriceType.MID
    )

    /**
     * Every instance reports this same id, whatever its asset or creation time.
     */
    override val id: String
        get() = "portfolio"
}
