/*
 * Gson model of one pending option order. Every constructor parameter has a default, so Kotlin
 * also generates a no-argument constructor, and JSON keys that are absent keep these defaults.
 */
package com.quavenor.option_pending_orders.common.data.models

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType
import java.math.BigDecimal

/**
 * Gson fills the private fields, such as userId, status and positionId, but nothing outside the
 * class can read them. Absent ids stay -1, the amount stays zero and the enums stay UNKNOWN.
 */
data class OptionPendingOrder(
    @SerializedName("id") val id: String = "",
    @SerializedName("user_id") private val userId: Long = -1,
    @SerializedName("balance_id") private val balanceId: Long = -1,
    @SerializedName("instrument_type") val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("active_id") val assetId: Int = -1,
    @SerializedName("status") private val status: OptionPendingOrderStatus = OptionPendingOrderStatus.UNKNOWN,
    @SerializedName("execute_status") private val executeStatus: OptionPendingOrderExecuteStatus? = null,
    @SerializedName("position_id") private val positionId: Long? = null,
    @SerializedName("direction") val direction: OptionPendingOrderDirection = OptionPendingOrderDirection.UNKNOWN,
    @SerializedName("amount") val amount: BigDecimal = BigDecimal.ZERO,
    @SerializedName("min_profit") val minProfit: BigDecimal? = null,
    @SerializedName("open_at") val openAtMs: Long = 0,
    @SerializedName("expire_at") val expireAtMs: Long = 0,
    @SerializedName("expiration_size") val expirationSizeMs: Long = 0,
    @SerializedName("created_at") val createdAtMs: Long = 0
) {

    /**
     * True only when the JSON status is "queued". A status of "executed", or an absent status that
     * leaves UNKNOWN, gives false.
     */
    val isQueued: Boolean
        get() = status == OptionPendingOrderStatus.QUEUED
}
