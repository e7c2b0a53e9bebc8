package com.quavenor.widgets_compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * A [BouncingState] that shakes sideways [bounces] times by [shakeDistanceDp] and settles back.
 * Its [offset] is in dp; [bouncing] turns it into pixels.
 */
internal class BouncingStateDefault(
    private val bounces: Int,
    private val shakeDistanceDp: Float,
) : BouncingState {

    override val offset: Animatable<IntOffset, AnimationVector2D> =
        Animatable(IntOffset.Zero, IntOffset.VectorConverter)

    override suspend fun shake() {
        val distance = shakeDistanceDp.roundToInt()
        repeat(bounces) {
            offset.animateTo(IntOffset(distance, 0), tween(STEP_MS))
            offset.animateTo(IntOffset(-distance, 0), tween(STEP_MS))
        }
        offset.animateTo(IntOffset.Zero, tween(STEP_MS))
    }

    private companion object {
        const val STEP_MS = 50
    }
}
