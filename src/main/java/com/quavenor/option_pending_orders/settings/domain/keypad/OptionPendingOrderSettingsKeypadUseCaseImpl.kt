/*
 * Builds the new amount text from a keypad key press and the current text. Digits are appended,
 * the dot can be added only once, and backspace removes the last character. Other keys are
 * reported through Assert.fail.
 */
package com.quavenor.option_pending_orders.settings.domain.keypad

import com.quavenor.core.util.Assert
import com.quavenor.widgets_compose.keypad.data.KeypadItem
import com.quavenor.widgets_compose.keypad.data.KeypadNumber
import keyboard.KeyboardInput

class OptionPendingOrderSettingsKeypadUseCaseImpl : OptionPendingOrderSettingsKeypadUseCase {

    override fun updateAmount(keypadKey: KeyboardInput, oldAmount: String, maxFractionDigits: Int): String {
        return when (keypadKey) {
            is KeypadNumber -> {
                // There is at most one dot, since the dot branch never adds a second. Past the
                // fraction limit, digits are ignored: "1.25" with a limit of 2 and digit 7 stays
                // "1.25".
                if (oldAmount.contains(".")) {
                    val numbers = oldAmount.split(".")
                    var afterDotPart = numbers[1]
                    if (afterDotPart.length < maxFractionDigits) {
                        afterDotPart += keypadKey.digit
                    }

                    return numbers[0] + "." + afterDotPart
                } else {
                    // Without a dot the whole part has no length limit, and leading zeros are
                    // kept: "0" then 5 gives "05".
                    return oldAmount + keypadKey.digit
                }
            }
            KeypadItem.DOT -> {
                when {
                    // A limit of 0 never allows a fraction. An empty amount becomes "0." so the
                    // text always has a whole part.
                    maxFractionDigits == 0 -> oldAmount
                    oldAmount.contains(".") -> oldAmount
                    oldAmount.isEmpty() -> "0."
                    else -> "$oldAmount."
                }
            }
            KeypadItem.BACKSPACE -> {
                // On an empty amount backspace does nothing. On "3." it leaves "3", which lets a
                // dot be typed again.
                if (oldAmount.isNotEmpty()) {
                    oldAmount.dropLast(1)
                } else {
                    oldAmount
                }
            }
            else -> {
                // The unchanged amount is returned after the failure report.
                Assert.fail("Keypad key $keypadKey is not supported")
                oldAmount
            }
        }
    }
}
