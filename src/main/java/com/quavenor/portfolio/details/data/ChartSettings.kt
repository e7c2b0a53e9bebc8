package com.quavenor.portfolio.details.data

import com.quavenor.core.data.model.chart.ChartColor
import com.quavenor.core.data.model.chart.ChartPriceType
import com.quavenor.core.data.model.chart.ChartType
import tabs.TabConfig

/** The chart of a details tab: its kind, colours and the price it draws. */
data class ChartSettings(
    val type: ChartType,
    val chartColor: ChartColor,
    val priceType: ChartPriceType
) : TabConfig
