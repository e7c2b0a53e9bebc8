/*
 * Holds one asset's live figures inside a group tick, read by Gson with zero, -1 or UNKNOWN
 * defaults for missing keys; two getters derive margin-adjusted values on every read.
 */
package com.quavenor.core.microservices.portfolio.response

import com.google.gson.annotations.SerializedName

data class AssetTick(
    @SerializedName("asset_id")
    val assetId: Int = -1,
    @SerializedName("positions_count")
    private val positionsCount: Int = 0,
    @SerializedName("pnl")
    val pnl: Double = 0.0,
    @SerializedName("pnl_net")
    val pnlNet: Double = 0.0,
    @SerializedName("swap")
    private val swap: Double = 0.0,
    @SerializedName("expected_profit")
    val expectedProfit: Double = 0.0,
    @SerializedName("current_price")
    val currentPrice: Double = 0.0,
    @SerializedName("open_price")
    val openPrice: Double = 0.0,
    @SerializedName("margin")
    val margin: Double = 0.0,
    @SerializedName("quote_timestamp")
    val quoteTimestamp: Long = 0L,
    @SerializedName("quantity")
    val quantity: Double = 0.0,
    @SerializedName("dir")
    val dir: Dir = Dir.UNKNOWN
) {
    /**
     * Recomputed on each read, e.g. expectedProfit 120 and margin 20 give 100.
     */
    val profitAfterMargin: Double
        get() = expectedProfit - margin

    /**
     * Adds margin back, e.g. pnl -5 and margin 20 give 15.
     */
    val pnlWithMargin: Double
        get() = pnl + margin
}
