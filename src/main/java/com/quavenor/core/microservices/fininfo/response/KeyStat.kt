package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Key statistics of a stock, as selected in the asset-info query. */
@Keep
data class KeyStat(
    @SerializedName("marketCap") val marketCap: Double? = null,
    @SerializedName("latestEPS") val latestEps: Double? = null,
    @SerializedName("dividendYield") val dividendYield: Double? = null,
    @SerializedName("peRatioHigh") val peRatioHigh: Double? = null,
    @SerializedName("sharesOutstanding") val sharesOutstanding: Double? = null,
    @SerializedName("beta") val beta: Double? = null,
    @SerializedName("returnOnEquity") val returnOnEquity: Double? = null,
    @SerializedName("revenue") val revenue: Double? = null,
    @SerializedName("earnDate") val earnDate: String? = null
)
