package com.quavenor.overlay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's overlay queue: the element to show, or null to dismiss the one shown.
 */
interface OverlayManager {

    /** The shown element after each change; null means dismiss. */
    fun elements(): Flow<OverlayElement?>

    /** Shows [element] in place of the one shown. */
    fun show(element: OverlayElement)

    /** Dismisses the shown element if it is the one with [id]: a toast slot with that id, or any element in a slot without an id. */
    fun close(id: String)

    companion object : OverlayManager {
        private val current = MutableStateFlow<OverlayElement?>(null)

        override fun elements(): Flow<OverlayElement?> = current

        override fun show(element: OverlayElement) {
            current.value = element
        }

        override fun close(id: String) {
            val slot = current.value?.slot ?: return
            if (slot !is OverlaySlot.Toast || slot.id == id) current.value = null
        }
    }
}
