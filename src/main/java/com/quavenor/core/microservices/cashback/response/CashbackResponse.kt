package com.quavenor.core.microservices.cashback.response

import com.quavenor.core.util.JsonModel

import t6.b_2

/**
 * Every parameter has a default, so any numeric field may be null, and status falls back to
 * STATUS_UNKNOWN.
 */
@JsonModel
data class CashbackResponse(
    @b_2("id")
    val id: Long? = null,

    @b_2("target_amount")
    val targetAmount: Double? = null,

    @b_2("current_amount")
    val currentAmount: Double? = null,

    @b_2("expired_at")
    val expiredAt: Long? = null,

    @b_2("target_volume")
    val targetVolume: Double? = null,

    @b_2("current_volume")
    val currentVolume: Double? = null,

    /** cashback status */
    @b_2("status")
    val status: CashbackStatus = CashbackStatus.STATUS_UNKNOWN,

    @b_2("wager")
    val wager: Int? = null,

    @b_2("percent")
    val percent: Int? = null,

    @b_2("operation_id")
    val operationId: Long? = null,

    @b_2("deposit_id")
    val depositId: Long? = null
)
