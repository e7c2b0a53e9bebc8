package textinput

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import keyboard.KeyboardConfig
import keyboard.KeyboardInput
import keyboardinput.KeyboardInputUseCase

/** Applies a keypad key to a text field's value ([KeyboardInputUseCase]); the cursor stays at the end. */
class TextInputUseCase(private val keys: KeyboardInputUseCase = KeyboardInputUseCase()) {

    fun applyKey(value: TextFieldValue, key: KeyboardInput, config: KeyboardConfig): TextFieldValue {
        val text = keys.applyKey(value.text, key, config)
        return TextFieldValue(text, TextRange(text.length))
    }
}
