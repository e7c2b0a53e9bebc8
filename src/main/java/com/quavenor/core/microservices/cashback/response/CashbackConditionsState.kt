package com.quavenor.core.microservices.cashback.response

import t6.b_2

enum class CashbackConditionsState {
    /**
     * Has no serialized name; it is the default state in CashbackConditionsResponse.
     */
    STATE_UNKNOWN,

    @b_2("available")
    AVAILABLE,

    @b_2("unavailable")
    UNAVAILABLE
}
