package com.quavenor.overlay

/** The overlay host's starting state: nothing shown. */
object OverlayDefaults {
    val initialElement: OverlayElement? = null
}
