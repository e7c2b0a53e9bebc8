/*
 * Keeps a history of recently used amounts for each instrument type in preferences, with the most
 * recent value last. Reads build a new list from the stored one, and an empty history gives 0.0 as
 * the last value.
 */
package com.quavenor.keyboard

import calculator.AmountCalculatorLastValueRepository
import com.quavenor.amount_calculator.AmountCalculatorPrefs

internal class AmountCalculatorLastValueRepositoryImpl(private val prefs: AmountCalculatorPrefs) :
    AmountCalculatorLastValueRepository {

    override fun getValues(instrumentType: Int): List<Double> = prefs.getLastAmountList(instrumentType).toList()

    override fun getLastValue(instrumentType: Int): Double = prefs.getLastAmountList(instrumentType).lastOrNull() ?: 0.0

    override fun addValue(value: Double, instrumentType: Int) {
        val list = prefs.getLastAmountList(instrumentType).toMutableList()
        // An equal amount already in the list is taken out first, so repeating it moves it to the
        // end instead of storing it twice.
        if (list.contains(value)) {
            list.remove(value)
        }
        list.add(value)
        // Trims the oldest entries from the front, so six values in the list plus a new distinct
        // one drops the first value and keeps six.
        while (list.size > MAX_COUNT) {
            list.removeFirst()
        }
        prefs.setLastAmountList(instrumentType, ArrayList(list))
    }

    companion object {
        // Maximum number of remembered amounts per instrument type.
        private const val MAX_COUNT = 6
    }
}
