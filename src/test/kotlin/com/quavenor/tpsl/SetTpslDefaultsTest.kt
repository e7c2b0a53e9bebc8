/*
 * Reads TpslViewModel.Args.defaultValue while the flag saved in RegulationStore is switched
 * between calls, which shows that the stop-loss default depends on the flag saved at the time of
 * each call.
 */
package com.quavenor.tpsl

import app.shared.core.data.regulation.RegulationStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The classic "Set TP/SL" screen's defaults: TP 30 %, SL 50 % for a regulated account, else 95 %. */
@RunWith(RobolectricTestRunner::class)
class SetTpslDefaultsTest {

    @Test
    fun stopLossDefaultFollowsTheAccountsRegulation() {
        // Before any save, the stop loss default is 95.
        assertEquals(95.0, TpslViewModel.Args.defaultValue(isTakeProfit = false), 0.0)
        RegulationStore.save(true)
        assertEquals(50.0, TpslViewModel.Args.defaultValue(isTakeProfit = false), 0.0)
        assertEquals(30.0, TpslViewModel.Args.defaultValue(isTakeProfit = true), 0.0)
        // Saving false brings the stop loss default back to 95.
        RegulationStore.save(false)
        assertEquals(95.0, TpslViewModel.Args.defaultValue(isTakeProfit = false), 0.0)
    }
}
