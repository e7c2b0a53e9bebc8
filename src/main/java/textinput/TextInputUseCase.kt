package textinput

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import keyboard.KeyboardConfig
import keyboard.KeyboardInput
import com.quavenor.widgets_compose.keypad.data.KeypadItem
import keyboardinput.KeyboardInputUseCase

/**
 * Applies a keypad key to a text field's value ([KeyboardInputUseCase]); a key on selected text
 * replaces it (backspace just removes it). The cursor stays at the end.
 */
class TextInputUseCase(private val keys: KeyboardInputUseCase = KeyboardInputUseCase()) {

    fun applyKey(value: TextFieldValue, key: KeyboardInput, config: KeyboardConfig): TextFieldValue {
        val selected = !value.selection.collapsed
        val rest = if (selected) value.text.removeRange(value.selection.min, value.selection.max) else value.text
        val text = if (selected && key == KeypadItem.BACKSPACE) rest else keys.applyKey(rest, key, config)
        return TextFieldValue(text, TextRange(text.length))
    }
}
