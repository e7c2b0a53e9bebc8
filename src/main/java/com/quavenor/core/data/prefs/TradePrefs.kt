package com.quavenor.core.data.prefs

/**
 * The deal keypad's saved values in the app's main prefs file: the amount and the coefficient of
 * the amount calculator, and whether the calculator is on.
 */
object TradePrefs {
    @JvmStatic val storage: PrefsStorage get() = OptionPrefsHolder.storage

    const val AMOUNT = "amount_value"
    const val CALCULATOR_ENABLED = "amount_calculator_enabled"

    /** The saved amount; 10 when none was saved. */
    @JvmStatic
    fun getAmount(): Double = storage.getDouble(AMOUNT, 10.0)

    @JvmStatic
    fun isEnabled(): Boolean = storage.getBoolean(CALCULATOR_ENABLED, false)
}
