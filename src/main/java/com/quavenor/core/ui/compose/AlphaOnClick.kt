/*
 * Wires an interaction source to an alpha modifier by collecting its interactions with one of two
 * press collectors in the caller's coroutine scope.
 */
package com.quavenor.core.ui.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.CoroutineScope

/**
 * Animates [alphaModifier] while [interactionSource] is pressed.
 */
suspend fun CoroutineScope.collectAlphaAndScaleCombined(
    interactionSource: MutableInteractionSource,
    alphaModifier: SimpleAlphaLayerModifier
) {
    // Suspends while collecting; fades launch in this receiver scope and are cancelled with it.
    interactionSource.interactions.collect(
        AlphaAndScaleCombinedPressCollector(alphaModifier, this)
    )
}

/**
 * Animates [alphaModifier] while [interactionSource] is pressed.
 */
suspend fun CoroutineScope.collectAlphaAndScale(
    interactionSource: MutableInteractionSource,
    alphaModifier: SimpleAlphaLayerModifier
) {
    // Same wiring, using the other collector class.
    interactionSource.interactions.collect(
        AlphaAndScalePressCollector(alphaModifier, this)
    )
}
