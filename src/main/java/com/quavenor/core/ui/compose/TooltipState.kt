/*
 * Holds one tooltip's layout settings and its visibility flag. The show and dismiss lambdas set
 * that flag, so composables reading isVisible recompose.
 */
package com.quavenor.core.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class TooltipState(
    private val text: String,
    val minWidth: Dp,
    val maxWidth: Dp,
    val alignment: Alignment
) {
    /**
     * Starts hidden; each new instance from rememberTooltip starts hidden again.
     */
    val isVisible: MutableState<Boolean> = mutableStateOf(false)
    val showListener = { isVisible.value = true }
    val dismissListener = { isVisible.value = false }

    companion object {
        @Composable
        fun rememberTooltip(
            string: String,
            minWidth: Dp = 50.dp,
            maxWidth: Dp = 240.dp,
            alignment: Alignment = Alignment.TopCenter
        ): TooltipState {
            // A change in any of the four keys builds a new state and drops the old visibility.
            return remember(string, minWidth, maxWidth, alignment) {
                TooltipState(string, minWidth, maxWidth, alignment)
            }
        }
    }
}
