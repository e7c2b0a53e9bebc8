package com.quavenor.cashback.data.models

import com.google.gson.annotations.SerializedName

/**
 * STATUS_UNKNOWN has no SerializedName name. observeCashback filters responses by these statuses.
 */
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
