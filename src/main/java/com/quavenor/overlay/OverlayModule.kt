package com.quavenor.overlay

import com.quavenor.widgets_compose.dialog_transition.DialogTransitionManager

/** What the overlay view model needs besides the manager: the show/hide transition of the overlay. */
class OverlayModule {
    fun dialogTransitionManager(): DialogTransitionManager = DialogTransitionManager.empty()
}
