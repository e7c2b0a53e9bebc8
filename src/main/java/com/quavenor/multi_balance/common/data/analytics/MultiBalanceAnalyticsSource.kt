package com.quavenor.multi_balance.common.data.analytics

/** Where the currency selection popup was opened from, as the analytics events name it. */
enum class MultiBalanceAnalyticsSource(val serverValue: String) {
    TRADE_ROOM("traderoom"),
    BALANCE_MENU("balance_menu"),
    DEPOSIT("deposit")
}
