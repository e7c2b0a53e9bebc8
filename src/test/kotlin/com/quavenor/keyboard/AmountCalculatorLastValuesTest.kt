package com.quavenor.keyboard

import amountcalculator.AmountCalculatorComponentHolder
import app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AmountCalculatorLastValuesTest {

    @Test
    fun keepsTheLastSixDistinctAmountsPerInstrumentTypeNewestLast() {
        // the one the amount calculator's graph builds for the app, over the calculator's prefs
        val graph = AmountCalculatorComponentHolder.get(ApplicationProvider[RuntimeEnvironment.getApplication()])
        val repo = graph.lastValueRepository()
        assertSame(repo, AmountCalculatorComponentHolder.get(ApplicationProvider[RuntimeEnvironment.getApplication()]).lastValueRepository())
        assertEquals(0.0, repo.getLastValue(3), 0.0)

        listOf(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 2.0, 7.0).forEach { repo.addValue(it, 3) }

        // 2 moved to the end when repeated; the seventh distinct amount pushed out the oldest (1).
        assertEquals(listOf(3.0, 4.0, 5.0, 6.0, 2.0, 7.0), repo.getValues(3))
        assertEquals(7.0, repo.getLastValue(3), 0.0)
        assertEquals(emptyList<Double>(), repo.getValues(4))
        assertEquals(repo.getValues(3), graph.prefs.getLastAmountList(3))
    }
}
