/*
 * Holds a boolean transition state that the default `show` and `onDismiss` drive by setting its
 * target to true or false; implementors supply `onHidden` and the state itself.
 * `rememberForFragment` picks an implementation for composition.
 */
package com.quavenor.widgets_compose.dialog_transition

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalInspectionMode
import com.quavenor.core.ui.fragment.ComposeFragment

interface DialogTransitionManager {

    fun onDismiss() {
        visibleState.targetState = false
    }

    fun show() {
        visibleState.targetState = true
    }

    fun onHidden()

    val visibleState: MutableTransitionState<Boolean>

    companion object {
        fun empty(): DialogTransitionManager = BalanceMediator

        @Composable
        fun rememberForFragment(): DialogTransitionManager {
            // In inspection mode `empty()` is returned. Otherwise a `PagerPageLambda` is built
            // from the current fragment, and `remember` has no keys, so it keeps that first
            // instance even if the fragment changes.
            return if (LocalInspectionMode.current) {
                empty()
            } else {
                val fragment = ComposeFragment.LocalFragment.current
                return remember {
                    PagerPageLambda(fragment)
                }
            }
        }
    }
}
