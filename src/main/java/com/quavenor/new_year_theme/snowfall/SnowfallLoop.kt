/*
 * Seeds the shared list with newly created flakes, then loops until the coroutine is cancelled,
 * moving and fading each flake roughly every 16 ms. Width and height are read from the mutable
 * states for each flake, so a size change takes effect within the same pass. Every update writes
 * Compose state, so anything reading the flakes sees the new values.
 */
package com.quavenor.new_year_theme.snowfall

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.delay
import kotlin.math.sin
import kotlin.random.Random

// Moves every snowflake once per frame and respawns it at the top once it leaves the screen.
suspend fun snowfallLoop(
    snowflakes: SnapshotStateList<SnowflakeModel>,
    snowflakeCount: Int,
    screenWidth: MutableFloatState,
    screenHeight: MutableFloatState
) {
    // The list is appended to, not cleared, so any flakes already in it stay alongside the new
    // ones.
    val newSnowflakes = SnowflakeModel.create(snowflakeCount, screenWidth.floatValue, screenHeight.floatValue)
    snowflakes.addAll(newSnowflakes)

    do {
        snowflakes.forEach { flake ->
            val width = screenWidth.floatValue
            val height = screenHeight.floatValue

            flake.yState.value += flake.fallSpeed
            // The sine offset is added to the current x, so each frame shifts the flake by at most
            // swayAmplitude pixels, steered by its new y.
            flake.xState.value = flake.x + flake.swayAmplitude * sin(flake.y * flake.swayFrequency + flake.swayPhase)
            // Opacity fades linearly with depth: for alpha 0.8 and height 1000, y = 500 gives 0.4.
            // A y above the top edge, such as -50, gives slightly more than alpha (0.84).
            flake.alphaState.value = flake.alpha * (1 - (flake.y / height))

            // A flake is recycled when it falls below the bottom or sways past either side edge.
            if (flake.y > height || flake.x < 0f || flake.x > width) {
                // reset
                flake.xState.value = Random.nextFloat() * width
                // Respawning at -50 matches the lowest starting y that create can produce, just
                // above the visible area.
                flake.yState.value = -50f
                flake.alphaState.value = flake.alpha
            }
        }
        // This sets the pace at about 60 steps per second, and the suspension here is where
        // cancellation stops the loop.
        delay(16)
    } while (true)
}
