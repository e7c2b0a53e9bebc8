/*
 * View model for the finished-tournament screen, holding the result state, navigation, an entry
 * animation state and close and retry actions bound to this instance.
 */
package com.quavenor.tournaments.impl.is_over

import ab0.CloseAction
import ab0.RetryAction
import androidx.compose.animation.core.MutableTransitionState
import viewmodel.BaseViewModel
import k60.Navigation

class TournamentIsOverViewModel(
    val state: TournamentIsOverState,
    val navigation: Navigation,
) : BaseViewModel() {

    /**
     * Starting at false with target true makes the entry transition animate in when first
     * observed.
     */
    val transitionState = MutableTransitionState(false).apply {
        this.targetState = true
    }

    val closeAction = CloseAction(this, 5)

    val retryAction = RetryAction(this, 4)

    companion object
}
