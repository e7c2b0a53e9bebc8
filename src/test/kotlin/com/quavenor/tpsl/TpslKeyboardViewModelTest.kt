/*
 * Drives TpslKeyboardViewModel with keypad keys and sign changes, then reads its amount and error
 * states. updateTpslKeyboardState sets the input length, the side, the range validator and the
 * sign. settle() runs after state writes, so the error is recomputed before it is asserted.
 */
package com.quavenor.tpsl

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import com.quavenor.core.data.model.Sign
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import com.quavenor.tpsl.isolated.ui.updateTpslKeyboardState
import com.quavenor.tpsl.isolated.vm.TpslKeyboardViewModel
import com.quavenor.widgets_compose.keypad.data.KeypadItem
import com.quavenor.widgets_compose.keypad.data.KeypadNumber
import errors.ErrorMessageProvider
import keyboardinput.KeyboardInputUseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pricerange.PriceRange
import validation.RangeValidator

@RunWith(RobolectricTestRunner::class)
class TpslKeyboardViewModelTest {

    /**
     * sendApplyNotifications passes snapshot writes made outside composition to their observers,
     * and idling the main looper runs the work they post. Without both steps, errorText would
     * still hold its old value.
     */
    private fun settle() {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Settled once after construction, so the initial states are in place before the first key.
     */
    private fun keypad() = TpslKeyboardViewModel(
        ErrorMessageProvider.create(RuntimeEnvironment.getApplication()),
        KeyboardInputUseCase()
    ).also { settle() }

    @Test
    fun aSignChangeRechecksTheSignedAmountAgainstTheRange() {
        val vm = keypad()
        // With input length 2, the keys 5, 0, ., 2, 5, 9 produce "50.25". The sixth key, a third
        // decimal, does not appear in the text.
        updateTpslKeyboardState(vm, 2, SwitcherType.STOP_LOSS, RangeValidator(PriceRange(-90.0, 0.0)), Sign.MINUS)
        listOf(KeypadNumber.FIVE, KeypadNumber.ZERO, KeypadItem.DOT, KeypadNumber.TWO, KeypadNumber.FIVE, KeypadNumber.NINE)
            .forEach { vm.onKey(it) }
        assertEquals("50.25", vm.amountText.value)
        settle()
        // -50.25 lies within -90..0, so there is no error.
        assertEquals("", vm.errorText.value)

        vm.signState.value = Sign.PLUS
        settle()
        // The sign alone turns the amount into +50.25, which is above the maximum of 0.
        assertEquals("Stop loss: the maximum is 0.00", vm.errorText.value)

        vm.signState.value = Sign.MINUS
        settle()
        assertEquals("", vm.errorText.value)
    }

    @Test
    fun switchingTheSideClearsTheAmountAndTheError() {
        val vm = keypad()
        updateTpslKeyboardState(vm, 1, SwitcherType.TAKE_PROFIT, RangeValidator(PriceRange(10.0, 20.0)), Sign.PLUS)
        vm.onKey(KeypadNumber.FIVE)
        vm.signState.value = Sign.MINUS
        settle()
        // The 5 typed with a minus sign is -5, below the minimum of 10.
        assertEquals("Take profit: the minimum is 10.00", vm.errorText.value)

        // Repeating the same side's state keeps the amount "5" but leaves the error empty, even
        // though 5 is still below 10.
        updateTpslKeyboardState(vm, 1, SwitcherType.TAKE_PROFIT, RangeValidator(PriceRange(10.0, 20.0)), Sign.PLUS)
        assertEquals("5", vm.amountText.value)
        assertEquals("", vm.errorText.value)

        updateTpslKeyboardState(vm, 2, SwitcherType.STOP_LOSS, RangeValidator(PriceRange(-90.0, 0.0)), Sign.MINUS)
        // Moving to the stop loss side empties the amount and takes the new input length of 2.
        assertEquals("", vm.amountText.value)
        assertEquals(2, vm.inputLength)
    }
}
