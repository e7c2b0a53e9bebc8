package inputsource

import keyboard.KeyboardInput
import kotlinx.coroutines.flow.Flow

/** Where keypad keys come from (the in-app keypad of a screen). */
interface InputSource {
    val input: Flow<KeyboardInput>
}
