/*
 * Drives a SimpleAlphaLayerModifier from press events, starting its fade-out on a press and its
 * fade-in when the press ends by release or cancel.
 */
package com.quavenor.core.ui.compose

import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Fades [alphaModifier] out on press and back in on release or cancel.
 */
class AlphaAndScalePressCollector<T>(
    private val alphaModifier: SimpleAlphaLayerModifier,
    private val scope: CoroutineScope
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Fades launch in scope, so emit returns at once; non-press interactions are skipped.
        when (value) {
            is PressInteraction.Press -> alphaModifier.fadeOut(scope)
            is PressInteraction.Release -> alphaModifier.fadeIn(scope)
            is PressInteraction.Cancel -> alphaModifier.fadeIn(scope)
        }
    }
}
