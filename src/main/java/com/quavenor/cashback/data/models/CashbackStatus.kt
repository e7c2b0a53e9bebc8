package com.quavenor.cashback.data.models

import q2.b_2

/**
 * STATUS_UNKNOWN has no b_2 name. observeCashback filters responses by these statuses.
 */
enum class CashbackStatus {
    STATUS_UNKNOWN,
    @b_2("need_deposit")
    NEED_DEPOSIT,
    @b_2("in_progress")
    IN_PROGRESS,
    @b_2("need_collect")
    NEED_COLLECT,
    @b_2("expired")
    EXPIRED,
    @b_2("paid")
    PAID
}
