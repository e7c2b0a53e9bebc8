package com.quavenor.widgets_compose

import androidx.compose.foundation.layout.offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/** Moves the content by the state's current bounce offset (kept in dp). */
fun Modifier.bouncing(state: BouncingState): Modifier = offset {
    val dp = state.offset.value
    IntOffset((dp.x * density).roundToInt(), (dp.y * density).roundToInt())
}
