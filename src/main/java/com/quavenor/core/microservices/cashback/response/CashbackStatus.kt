package com.quavenor.core.microservices.cashback.response

import t6.b_2

enum class CashbackStatus {
    /**
     * Has no serialized name; it is the default status in CashbackResponse.
     */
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
