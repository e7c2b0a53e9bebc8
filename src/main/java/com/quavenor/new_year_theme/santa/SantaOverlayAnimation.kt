/*
 * Suspends for as long as the loop runs. Each cycle waits for revealDelay, snaps Santa to one
 * tenth of the width, and then animates linearly to minus the width over OVERLAY_OFFSET_DURATION.
 * It returns once Santa is disabled or the scope is no longer active.
 */
package com.quavenor.new_year_theme.santa

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import com.quavenor.core.ui.compose.utils.tweenSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Repeatedly slides Santa across the screen while he is enabled
suspend fun CoroutineScope.santaOverlayAnimation(
    santaEnabled: State<Boolean>,
    revealDelay: () -> Long,
    offsetX: Animatable<Int, AnimationVector1D>,
    width: MutableIntState,
) {
    // Nothing happens at all if Santa is already off or the scope is cancelled.
    if (!santaEnabled.value || !isActive) return

    // revealDelay is invoked anew before every pass, so each wait can use a different value.
    delay(revealDelay())

    offsetX.snapTo((width.intValue * 0.1).toInt())

    while (true) {
        offsetX.animateTo(
            targetValue = -width.intValue,
            animationSpec = tweenSpec(
                durationMillis = OVERLAY_OFFSET_DURATION,
                easing = LinearEasing
            )
        )

        // This check runs only after a full pass has finished, so disabling Santa stops him at the
        // end of the current slide.
        if (!santaEnabled.value || !isActive) return

        delay(revealDelay())

        offsetX.snapTo((width.intValue * 0.1).toInt())
    }
}
