/*
 * Gson model of cashback conditions: a state, an enabled flag and optional wager, percent and ttl
 * values. Every constructor parameter has a default, so missing keys leave STATE_UNKNOWN, false or
 * null.
 */
package com.quavenor.core.microservices.cashback.response

import com.quavenor.core.util.JsonModel

import com.google.gson.annotations.SerializedName

@JsonModel
data class CashbackConditionsResponse(
    @SerializedName("state")
    val state: CashbackConditionsState = CashbackConditionsState.STATE_UNKNOWN,
    @SerializedName("is_enabled")
    val isEnabled: Boolean = false,
    @SerializedName("wager")
    val wager: Int? = null,
    @SerializedName("percent")
    val percent: Int? = null,
    @SerializedName("ttl")
    val ttl: Int? = null
)
