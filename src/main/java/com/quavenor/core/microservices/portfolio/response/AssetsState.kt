/*
 * Wraps one subscription's list of group ticks with optional metadata from the server.
 */
package com.quavenor.core.microservices.portfolio.response

import com.google.gson.annotations.SerializedName

data class AssetsState(
    @SerializedName("subscription_id")
    val subscriptionId: Long = -1L,
    @SerializedName("meta")
    private val meta: Meta? = null,
    @SerializedName("items")
    val items: List<AssetGroupTick> = emptyList()
) {
    /**
     * Reads the balance id from meta, or -1 when meta is absent.
     */
    val userBalanceId: Long
        get() = meta?.userBalanceId ?: -1L

    class Meta(
        @SerializedName("user_balance_id")
        val userBalanceId: Long = -1L
    )
}
