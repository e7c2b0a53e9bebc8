package com.quavenor.core.microservices.withdraw.response

/** Kind of a withdrawal method: a saved card, a saved one-click, or an ordinary method. */
enum class WithdrawMethodType {
    CARD,
    ONE_CLICK,
    COMMON
}
