package com.quavenor.cashback.data.models

import q2.b_2

/**
 * STATE_UNKNOWN is the only constant without a b_2 name.
 */
enum class CashbackConditionsState {
    STATE_UNKNOWN,
    @b_2("available")
    AVAILABLE,
    @b_2("unavailable")
    UNAVAILABLE
}
