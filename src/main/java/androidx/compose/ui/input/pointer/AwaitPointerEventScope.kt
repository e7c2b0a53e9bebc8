package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/**
 * The receiver scope of callbacks in [PointerInputScope.awaitPointerEventScope].
 */
interface AwaitPointerEventScope : Density {
    val currentEvent: PointerEvent

    val size: IntSize

    val viewConfiguration: ViewConfiguration

    /**
     * Defaults to Size.Zero, so implementations that don't override it report no extra touch
     * padding.
     */
    val extendedTouchPadding: Size
        get() = Size.Zero

    /**
     * Callers that omit pass receive events at PointerEventPass.Main.
     */
    suspend fun awaitPointerEvent(
        pass: PointerEventPass = PointerEventPass.Main
    ): PointerEvent

    /**
     * By default runs [block] directly, without a time limit.
     */
    suspend fun <T> withTimeout(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T =
        block()

    /**
     * By default runs [block] directly, without a time limit.
     */
    suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T? =
        block()
}
