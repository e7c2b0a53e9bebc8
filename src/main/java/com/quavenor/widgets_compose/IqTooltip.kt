/*
 * Wraps content in a Material 3 TooltipBox whose plain text bubble appears when the content is
 * pressed and disappears when the bubble itself is pressed. Both gestures launch the suspending
 * show and dismiss calls on a scope remembered with the composition. The default state is
 * persistent, so the bubble stays until it is dismissed. canShow is asked on each press and can
 * suppress showing.
 */
package com.quavenor.widgets_compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupPositionProvider

import com.quavenor.core.ui.compose.theme.IqTheme

import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun IqTooltip(
    tooltip: String,
    color: Color = IqTheme.colors.palette.tooltipBackground,
    provider: PopupPositionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
    state: TooltipState = rememberTooltipState(isPersistent = true),
    canShow: () -> Boolean = { true },
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()

    TooltipBox(
        positionProvider = provider,
        tooltip = {
            Box(
                modifier = Modifier
                    .pointerInput(Unit) {
                        // Any press inside the bubble dismisses it; the down is only awaited, not
                        // consumed.
                        awaitEachGesture {
                            awaitFirstDown()
                            scope.launch {
                                state.dismiss()
                            }
                        }
                    }
                    .shadow(0.5f.dp, RoundedCornerShape(4.dp))
                    .background(
                        shape = RoundedCornerShape(4.dp),
                        color = color
                    )
                    .padding(6.dp)
                    .then(modifier)
            ) {
                Text(
                    text = tooltip,
                    color = if (color.alpha >= 0.3f) Color.Black else Color.White,
                    fontSize = 10.sp,
                    modifier = Modifier
                )
            }
        },
        state = state
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .wrapContentSize()
                .pointerInput(Unit) {
                    awaitEachGesture {
                        // While the tooltip is hidden, only unconsumed downs count, so a child
                        // that consumes the press keeps the tooltip from opening. Once it is
                        // visible, consumed downs are accepted too.
                        awaitFirstDown(!state.isVisible)

                        if (canShow()) {
                            scope.launch {
                                state.show()
                            }
                        }
                    }
                }
        ) {
            content()
        }
    }
}
