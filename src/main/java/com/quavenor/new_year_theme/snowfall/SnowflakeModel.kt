/*
 * Holds one snowflake's fixed motion parameters and a stroke Paint built from them, with its
 * position and opacity kept in mutable Compose state. The companion factory makes a batch with
 * random parameters scaled to the screen size. The snowfall loop then updates only xState, yState
 * and alphaState, and the constructor values never change.
 */
package com.quavenor.new_year_theme.snowfall

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import kotlin.math.PI
import kotlin.random.Random

/**
 * Position and opacity live in MutableState, so changes are tracked even though the class itself
 * is never reassigned.
 */
@Stable
class SnowflakeModel(
    initialX: Float,
    initialY: Float,
    val fallSpeed: Float,
    val swayAmplitude: Float,
    val swayFrequency: Float,
    val swayPhase: Float,
    val size: Float,
    val alpha: Float,
    color: ULong
) {
    /**
     * Built once with the initial alpha and later alphaState changes do not touch it. With size in
     * 0.5 to 1.2, the stroke width is 1.0 to 2.4.
     */
    val paint = Paint().apply {
        this.color = Color(color)
        this.alpha = alpha
        strokeWidth = size * 2
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
        strokeJoin = StrokeJoin.Round
    }

    val xState: MutableState<Float> = mutableStateOf(initialX)
    val yState: MutableState<Float> = mutableStateOf(initialY)
    val alphaState: MutableState<Float> = mutableStateOf(alpha)

    /**
     * Both getters read the state, so a read during composition or drawing subscribes to later
     * changes.
     */
    val x get() = xState.value
    val y get() = yState.value

    companion object {
        fun create(count: Int, screenWidth: Float, screenHeight: Float): List<SnowflakeModel> {
            // The seed comes from the clock, so separate calls produce different batches.
            val seed = System.currentTimeMillis()
            val rng = Random(seed)
            return buildList(count) {
                repeat(count) {
                    // fallSpeed lies between height/800 and height/500 pixels per frame. For a
                    // height of 2000, that is 2.5 to 4. Starting y ranges from -50 to height, sway
                    // frequency from 0 to 0.01, size from 0.5 to 1.2 and alpha from 0.6 to 0.9.
                    val maxSpeed = screenHeight / 500f
                    add(
                        SnowflakeModel(
                            initialX = rng.nextFloat() * screenWidth,
                            initialY = (screenHeight + 50f) * rng.nextFloat() - 50f,
                            fallSpeed = (screenHeight / 800f - maxSpeed) * rng.nextFloat() + maxSpeed,
                            swayAmplitude = rng.nextFloat() * 2,
                            swayFrequency = rng.nextFloat() * 0.01f,
                            swayPhase = rng.nextFloat() * 2f * PI.toFloat(),
                            size = rng.nextFloat() * 0.70000005f + 0.5f,
                            alpha = rng.nextFloat() * 0.29999995f + 0.6f,
                            color = Color.White.value
                        )
                    )
                }
            }
        }
    }
}
