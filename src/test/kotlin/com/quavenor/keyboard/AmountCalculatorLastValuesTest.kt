package com.quavenor.keyboard

import com.quavenor.amount_calculator.AmountCalculatorPrefs
import com.quavenor.core.data.prefs.Prefs
import ee.PreferencesStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AmountCalculatorLastValuesTest {

    @Test
    fun keepsTheLastSixDistinctAmountsPerInstrumentTypeNewestLast() {
        val prefs = object : AmountCalculatorPrefs {
            private val store = PreferencesStore.Store(Prefs["amount_calculator_test"])
            override fun prefs(): PreferencesStore.Store = store
        }
        val repo = AmountCalculatorLastValueRepositoryImpl(prefs)
        assertEquals(0.0, repo.getLastValue(3), 0.0)

        listOf(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 2.0, 7.0).forEach { repo.addValue(it, 3) }

        // 2 moved to the end when repeated; the seventh distinct amount pushed out the oldest (1).
        assertEquals(listOf(3.0, 4.0, 5.0, 6.0, 2.0, 7.0), repo.getValues(3))
        assertEquals(7.0, repo.getLastValue(3), 0.0)
        assertEquals(emptyList<Double>(), repo.getValues(4))
    }
}
