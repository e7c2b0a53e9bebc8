package com.quavenor.charttools.model.chart

import android.os.Parcelable
import com.quavenor.core.data.model.chart.ChartColor
import com.quavenor.core.data.model.chart.ChartType
import kotlinx.parcelize.Parcelize

/**
 * The chart settings a template carries: chart type, colour scheme, candle size (seconds), auto
 * scale, Heikin Ashi, traders' mood, live deals and volume. Null means the template leaves that
 * setting as it is.
 */
@Parcelize
data class ChartConfig(
    val type: ChartType? = null,
    val color: ChartColor? = null,
    val candleSize: Int? = null,
    val autoScale: Boolean? = null,
    val heikinAshi: Boolean? = null,
    val tradersMood: Boolean? = null,
    val liveDeals: Boolean? = null,
    val volume: Boolean? = null
) : Parcelable
