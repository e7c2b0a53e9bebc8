package com.quavenor.core.microservices.cashback.response

import com.quavenor.core.util.JsonModel

import t6.b_2

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
@JsonModel
data class CashbackConditionsResponse(
    @b_2("state")
    val state: CashbackConditionsState = CashbackConditionsState.STATE_UNKNOWN,
    @b_2("is_enabled")
    val isEnabled: Boolean = false,
    @b_2("wager")
    val wager: Int? = null,
    @b_2("percent")
    val percent: Int? = null,
    @b_2("ttl")
    val ttl: Int? = null
)
