/*
 * Pins down how the pending-order settings keypad edits an amount string: updateAmount takes the
 * pressed key, the current text and the number of fraction digits allowed, and returns the new
 * text.
 */
package com.quavenor.option_pending_orders

import com.quavenor.option_pending_orders.settings.domain.keypad.OptionPendingOrderSettingsKeypadUseCaseImpl
import com.quavenor.widgets_compose.keypad.data.KeypadItem
import com.quavenor.widgets_compose.keypad.data.KeypadNumber
import org.junit.Assert.assertEquals
import org.junit.Test

class PendingOrderKeypadTest {

    private val keypad = OptionPendingOrderSettingsKeypadUseCaseImpl()

    @Test
    fun digitsStopAtTheFractionLimitAndTheDotComesOnce() {
        // A dot on empty text gets a leading zero. A second dot, or any dot when zero fraction
        // digits are allowed, leaves the text as it was.
        assertEquals("0.", keypad.updateAmount(KeypadItem.DOT, "", 2))
        assertEquals("12.", keypad.updateAmount(KeypadItem.DOT, "12.", 2))
        assertEquals("12", keypad.updateAmount(KeypadItem.DOT, "12", 0))
        assertEquals("12.5", keypad.updateAmount(KeypadNumber.FIVE, "12.", 2))
        assertEquals("12.55", keypad.updateAmount(KeypadNumber.FIVE, "12.5", 2))
        // With two digits already after the dot, a third is dropped, while digits before a dot are
        // not limited. Backspace removes one character, and on empty text it returns empty.
        assertEquals("12.55", keypad.updateAmount(KeypadNumber.NINE, "12.55", 2))
        assertEquals("129", keypad.updateAmount(KeypadNumber.NINE, "12", 2))
        assertEquals("12.5", keypad.updateAmount(KeypadItem.BACKSPACE, "12.55", 2))
        assertEquals("", keypad.updateAmount(KeypadItem.BACKSPACE, "", 2))
    }
}
