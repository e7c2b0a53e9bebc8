/*
 * Gson mapping of the trading-volume reply; requestTradingVolume keeps only volume.
 */
package com.quavenor.core.microservices.useractivity.responses

import com.google.gson.annotations.SerializedName

data class TradingVolumeResponse(
    @SerializedName("user_id") val userId: Long,
    @SerializedName("trading_volume") val volume: Double
)
