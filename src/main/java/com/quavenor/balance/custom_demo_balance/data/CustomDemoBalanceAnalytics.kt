package com.quavenor.balance.custom_demo_balance.data

/** Events of the custom demo balance popup: shown, confirmed and dismissed with the chosen amount. */
interface CustomDemoBalanceAnalytics {
    fun logPopupShown()
    fun logPopupConfirmed(amount: Long)
    fun logPopupDismissed(amount: Long)
}
