package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

interface PointerInputScope : Density {
    /**
     * The size of the PointerInput area in pixels.
     */
    val size: IntSize

    val viewConfiguration: ViewConfiguration

    val extendedTouchPadding: Size
        get() = Size.Zero

    /**
     * Defaults to false; implementations that don't override it ignore assignments.
     */
    var interceptOutOfBoundsChildEvents: Boolean
        get() = false
        set(value) {}

    /**
     * Returns whatever block returns, and block runs with an AwaitPointerEventScope receiver.
     */
    suspend fun <R> awaitPointerEventScope(block: suspend AwaitPointerEventScope.() -> R): R
}
