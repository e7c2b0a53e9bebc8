package com.quavenor.widgets_compose.dialog_transition

import androidx.compose.animation.core.MutableTransitionState

/** The manager of [DialogTransitionManager.empty]: shown from the start, and hiding ends nothing. */
internal object BalanceMediator : DialogTransitionManager {
    override val visibleState = MutableTransitionState(true)

    override fun onHidden() = Unit
}
