package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import h6.b_2

/** Key statistics of a stock, as selected in the asset-info query. */
@Keep
data class KeyStat(
    @b_2("marketCap") val marketCap: Double? = null,
    @b_2("latestEPS") val latestEps: Double? = null,
    @b_2("dividendYield") val dividendYield: Double? = null,
    @b_2("peRatioHigh") val peRatioHigh: Double? = null,
    @b_2("sharesOutstanding") val sharesOutstanding: Double? = null,
    @b_2("beta") val beta: Double? = null,
    @b_2("returnOnEquity") val returnOnEquity: Double? = null,
    @b_2("revenue") val revenue: Double? = null,
    @b_2("earnDate") val earnDate: String? = null
)
