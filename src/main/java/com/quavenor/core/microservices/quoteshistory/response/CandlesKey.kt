package com.quavenor.core.microservices.quoteshistory.response

/** Which history candles: those of one asset at one candle size (seconds). */
data class CandlesKey(
    val assetId: Int,
    val size: Int
)
