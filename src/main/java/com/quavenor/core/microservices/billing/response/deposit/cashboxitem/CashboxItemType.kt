package com.quavenor.core.microservices.billing.response.deposit.cashboxitem

/** Kind of a cashier list entry. */
enum class CashboxItemType {
    PAY_METHOD,
    ONE_CLICK,
    HOLD_PAYMENT,
    EXPAND_CRYPTO_DEPOSIT
}
