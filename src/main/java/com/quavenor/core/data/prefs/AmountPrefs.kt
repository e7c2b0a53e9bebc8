package com.quavenor.core.data.prefs

/** The saved deal amount: [TradePrefs]. */
object AmountPrefs {
    @JvmStatic
    fun getAmount(): Double = TradePrefs.getAmount()
}
