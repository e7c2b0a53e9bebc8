package com.quavenor.overlay

/** What the overlay screen reads from its view model. */
interface OverlayHost {
    /** Whether an element is shown. */
    val hasElement: Boolean

    /** Whether a tap outside the element closes it. */
    val isDismissable: Boolean

    /** The element shown, if any. */
    fun overlayElement(): OverlayElement?

    /** Called when the dismiss animation has finished. */
    fun onHidden()
}
