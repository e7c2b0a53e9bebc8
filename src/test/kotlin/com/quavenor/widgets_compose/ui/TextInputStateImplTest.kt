/*
 * Exercises TextInputStateImpl's amount field: restoring the value on blur when left empty, and
 * the rule that a step is allowed only if its result stays strictly between the limits.
 */
package com.quavenor.widgets_compose.ui

import androidx.compose.runtime.snapshots.Snapshot
import keyboard.KeyboardConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class TextInputStateImplTest {

    /**
     * Unconfined runs the state's coroutines on the calling thread, so effects are visible right
     * after each call.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val input = TextInputStateImpl(scope)

    @After
    fun tearDown() = scope.cancel()

    private fun focus(focused: Boolean) {
        input.setFocused(focused)
        // sendApplyNotifications delivers the focus change to snapshot observers, and the state
        // reacts to focus only through them.
        Snapshot.sendApplyNotifications()
    }

    @Test
    fun leavingTheFieldEmptyRestoresTheAmountItHadOnFocus() {
        input.onTextChange("12.5")
        focus(true)
        input.onTextChange("")
        focus(false)

        assertEquals(BigDecimal("12.5"), input.amountFlow.value)
        // The restored amount is shown with two decimals, so "12.5" becomes "12.50" and the cursor
        // goes to its end at 5.
        assertEquals("12.50", input.value.text)
        assertEquals(5, input.value.selection.end)
    }

    @Test
    fun stepsAreAllowedOnlyStrictlyInsideTheLimits() {
        // Precision 0 with limits 0 and 10.
        input.setPrecision(KeyboardConfig(precision = 0, minValue = BigDecimal.ZERO, maxValue = BigDecimal.TEN))
        input.onTextChange("9")
        // 9 + 1 = 10 hits the maximum, which is not strictly inside, so increment is refused while
        // 9 − 1 = 8 is allowed.
        assertFalse(input.canIncrement())
        assertTrue(input.canDecrement())

        input.decrement()
        assertEquals("8", input.value.text)
        assertTrue(input.canIncrement())

        input.onTextChange("1")
        // 1 − 1 = 0 equals the minimum, so decrement is refused.
        assertFalse(input.canDecrement())
    }
}
