package keypad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** The keypad of the screen being composed: active while one of its inputs has the focus ([LocalKeypadFocus]). */
object LocalKeypadInput {
    val current: KeypadFocus
        @Composable @ReadOnlyComposable get() = LocalKeypadFocus.current
}
