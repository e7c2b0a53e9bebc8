package com.quavenor.core.util

/** Amounts and prices shown with a fixed count of decimals. */
object AmountFormatter {

    /** [value] with exactly [minorUnits] decimals, thousands grouped. */
    @JvmStatic
    fun format(value: Double, minorUnits: Int): String = NumberFormatUtils.format(value, minorUnits, true)
}
