package keypad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf

/** Which of the inputs that share a screen's keypad the keypad edits now (by their tags). */
class KeypadFocus {
    var focusedTag: String? by mutableStateOf(null)

    /** Whether one of the screen's inputs has the keypad. */
    fun isActive(): Boolean = focusedTag != null

    /** Takes the keypad from the focused input. */
    fun hide() {
        focusedTag = null
    }
}

/** The keypad focus of the screen; a screen may provide its own. */
val LocalKeypadFocus = staticCompositionLocalOf { KeypadFocus() }

/** One input of a screen's keypad, named by its tag. */
class KeypadInput(private val tag: String, private val focus: KeypadFocus) {
    fun isFocused(): Boolean = focus.focusedTag == tag

    fun requestFocus() {
        focus.focusedTag = tag
    }

    fun clearFocus() {
        if (isFocused()) focus.focusedTag = null
    }
}

/** The keypad input named [tag] of the current screen. */
@Composable
fun rememberKeypadInput(tag: String): KeypadInput {
    val focus = LocalKeypadFocus.current
    return remember(tag, focus) { KeypadInput(tag, focus) }
}
