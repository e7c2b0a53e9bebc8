/*
 * Cashback statuses, each keyed by its JSON string. STATUS_UNKNOWN has no serialized name and is
 * the default status in CashbackResponse.
 */
package com.quavenor.core.microservices.cashback.response

import com.google.gson.annotations.SerializedName

enum class CashbackStatus {
    STATUS_UNKNOWN,

    @SerializedName("need_deposit")
    NEED_DEPOSIT,

    @SerializedName("in_progress")
    IN_PROGRESS,

    @SerializedName("need_collect")
    NEED_COLLECT,

    @SerializedName("expired")
    EXPIRED,

    @SerializedName("paid")
    PAID
}
