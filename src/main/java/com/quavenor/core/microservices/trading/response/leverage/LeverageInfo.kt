package com.quavenor.core.microservices.trading.response.leverage

import com.google.gson.annotations.SerializedName

/** The leverages offered for an asset, and the one chosen by default. */
data class LeverageInfo(
    @SerializedName("active_id") val assetId: Int = -1,
    @SerializedName("leverages") val leverages: List<Int> = emptyList(),
    @SerializedName("default") val defaultLeverage: Int = 1
) {
    /** The highest leverage offered, or the default when none is listed. */
    val maxLeverage: Int
        get() = leverages.maxOrNull() ?: defaultLeverage
}
