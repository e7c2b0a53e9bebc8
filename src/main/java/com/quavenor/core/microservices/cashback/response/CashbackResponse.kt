/*
 * Gson model of one cashback record. It holds current and target values for both amount and
 * volume, an expiry time, wager and percent terms, and the operation and deposit ids it is linked
 * to.
 */
package com.quavenor.core.microservices.cashback.response

import com.quavenor.core.util.JsonModel

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys leave the field null or STATUS_UNKNOWN.
 */
@JsonModel
data class CashbackResponse(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("target_amount")
    val targetAmount: Double? = null,

    @SerializedName("current_amount")
    val currentAmount: Double? = null,

    @SerializedName("expired_at")
    val expiredAt: Long? = null,

    @SerializedName("target_volume")
    val targetVolume: Double? = null,

    @SerializedName("current_volume")
    val currentVolume: Double? = null,

    /** cashback status */
    @SerializedName("status")
    val status: CashbackStatus = CashbackStatus.STATUS_UNKNOWN,

    @SerializedName("wager")
    val wager: Int? = null,

    @SerializedName("percent")
    val percent: Int? = null,

    @SerializedName("operation_id")
    val operationId: Long? = null,

    @SerializedName("deposit_id")
    val depositId: Long? = null
)
