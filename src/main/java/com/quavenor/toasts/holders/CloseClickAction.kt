package com.quavenor.toasts.holders

import unnamed.ClosedPositionToastHolder

/**
 * Close click action of a closed position toast.
 */
internal class CloseClickAction(private val holder: ClosedPositionToastHolder) : () -> Unit {

    override fun invoke() {
        // The listener is read from the holder on each click, not captured at construction.
        holder.listener.onClose()
    }
}
