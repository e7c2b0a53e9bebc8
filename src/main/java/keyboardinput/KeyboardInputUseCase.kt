package keyboardinput

import com.quavenor.widgets_compose.keypad.data.KeypadItem
import com.quavenor.widgets_compose.keypad.data.KeypadNumber
import keyboard.KeyboardConfig
import keyboard.KeyboardInput

/**
 * Edits the text of a keypad-driven number field: digits are appended (a leading zero is replaced
 * unless a point follows it), the point is added once and only when [KeyboardConfig.precision]
 * allows decimals, no more decimals than that are taken, and backspace removes the last character.
 * Other keys leave the text as it is.
 */
class KeyboardInputUseCase {

    fun applyKey(text: String, key: KeyboardInput, config: KeyboardConfig): String = when (key) {
        is KeypadNumber -> appendDigit(text, key.digit, config.precision)
        KeypadItem.DOT -> when {
            config.precision <= 0 || text.contains('.') -> text
            text.isEmpty() -> "0."
            else -> "$text."
        }
        KeypadItem.BACKSPACE -> text.dropLast(1)
        else -> text
    }

    private fun appendDigit(text: String, digit: Char, precision: Int): String {
        val point = text.indexOf('.')
        return when {
            point >= 0 && text.length - point - 1 >= precision -> text
            text == "0" -> digit.toString()
            else -> text + digit
        }
    }
}
