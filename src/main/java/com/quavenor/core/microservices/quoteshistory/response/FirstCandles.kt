package com.quavenor.core.microservices.quoteshistory.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.microservices.quotes.response.Candle

/** The latest candle of each size of one asset (get-first-candles), by candle size in seconds. */
data class FirstCandles(
    @SerializedName("active_id") val assetId: Int = -1,
    @SerializedName("candles_by_size") val candlesBySize: Map<Int, Candle> = emptyMap()
)
