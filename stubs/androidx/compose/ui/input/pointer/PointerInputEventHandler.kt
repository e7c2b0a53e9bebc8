// Stands in for androidx.compose.ui.input.pointer.PointerInputEventHandler, which Compose UI added
// after 1.7 (the version served here): the pointer-input block as an interface.
package androidx.compose.ui.input.pointer

fun interface PointerInputEventHandler {
    suspend operator fun PointerInputScope.invoke()
}
