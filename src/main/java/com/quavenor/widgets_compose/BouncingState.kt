package com.quavenor.widgets_compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.IntOffset

/**
 * The state used for creating bounces animation, setting the shake distance and the bounces count.
 */
interface BouncingState {
    /**
     * The bouncing offset [Animatable].
     */
    val offset: Animatable<IntOffset, AnimationVector2D>

    /**
     * Runs the bounce animation.
     */
    suspend fun shake()

    companion object {

        // Shake distance is in dp.
        const val DEFAULT_SHAKE_DISTANCE_DP = 4f
        const val DEFAULT_BOUNCES = 3

        /**
         * Creates and remember [BouncingState] for a [bounces] and [shakeDistanceDp].
         */
        @Composable
        fun remember(
            bounces: Int = DEFAULT_BOUNCES,
            shakeDistanceDp: Float = DEFAULT_SHAKE_DISTANCE_DP
        ): BouncingState {
            // Remembered without keys, so bounces or shakeDistanceDp passed after the first
            // composition are ignored for as long as the state lives.
            return remember {
                BouncingStateDefault(bounces = bounces, shakeDistanceDp = shakeDistanceDp)
            }
        }
    }
}
