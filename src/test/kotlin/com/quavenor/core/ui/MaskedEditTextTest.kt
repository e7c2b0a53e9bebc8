/*
 * Tests MaskedEditText built from the editMask and optional allowedChars attributes under a
 * MaterialComponents theme. Typed characters fill the mask slots around its literal characters. A
 * character is left out when its slot or the allowed set rejects it. A paste over the last filled
 * slot replaces it.
 */
package com.quavenor.core.ui

import android.view.ContextThemeWrapper
import com.quavenor.R
import com.quavenor.core.ui.widget.MaskedEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MaskedEditTextTest {

    private fun field(mask: String, allowed: String? = null): MaskedEditText {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents)
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.editMask, mask)
        if (allowed != null) attrs.addAttribute(R.attr.allowedChars, allowed)
        return MaskedEditText(context, attrs.build())
    }

    /** Types [chars] at the cursor, as the keyboard does. */
    private fun MaskedEditText.type(chars: String) = chars.forEach { text!!.insert(selectionStart, it.toString()) }

    @Test
    fun typedDigitsFillTheMaskSlotsAroundItsLiterals() {
        val field = field("99-99")
        // type inserts one character at a time at the cursor, so each one goes through the field's
        // handling like a single keystroke.
        field.type("123")
        // With mask "99-99", typing 123 fills 1 and 2, skips the literal "-", then fills 3.
        // enteredText keeps only the typed digits, and the full text still shows the placeholder 9
        // in the unfilled slot.
        assertEquals("12-3", field.enteredTextWithMask)
        assertEquals("123", field.enteredText)
        assertEquals("12-39", field.text.toString())
    }

    @Test
    fun charsThatTheSlotOrTheFilterRejectAreNotEntered() {
        val letters = field("XX")
        // An X slot does not take the digit 7, so nothing is entered.
        letters.type("7")
        assertEquals("", letters.enteredText)

        val onlyOnes = field("9999", allowed = "1")
        // With allowed set to "1", the 2 is rejected and only the 1 is entered.
        onlyOnes.type("21")
        assertEquals("1", onlyOnes.enteredText)
    }

    @Test
    fun aPasteAtTheLastFilledSlotAndAnEmptyFieldAreRead() {
        val field = field("99-99")
        // An empty field reads as an empty string even with the mask applied.
        assertEquals("", field.enteredTextWithMask)
        field.type("123")
        field.setSelection(3)
        // With the cursor at 3, right after "12-", inserting "45" overwrites the typed 3 and fills
        // the last slot, giving "12-45".
        field.text!!.insert(3, "45")
        assertEquals("12-45", field.enteredTextWithMask)
    }
}
