package keypad

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Whether a screen's on-screen keypad is open; Compose reads [isVisible]. */
class KeypadState(visible: Boolean = false) {

    var isVisible: Boolean by mutableStateOf(visible)
        private set

    fun show() {
        isVisible = true
    }

    fun hide() {
        isVisible = false
    }
}
