/*
 * Turns press interactions into fade animations on a shared alpha modifier, fading out on press
 * and back in on release or cancel.
 */
package com.quavenor.core.ui.compose

import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Fades [alphaModifier] out on press and back in on release or cancel.
 */
class AlphaAndScaleCombinedPressCollector<T>(
    private val alphaModifier: SimpleAlphaLayerModifier,
    private val scope: CoroutineScope
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Other values are ignored; each fade launches in scope, so emit returns without waiting
        // for the animation.
        when (value) {
            is PressInteraction.Press -> alphaModifier.fadeOut(scope)
            is PressInteraction.Release -> alphaModifier.fadeIn(scope)
            is PressInteraction.Cancel -> alphaModifier.fadeIn(scope)
        }
    }
}
