package com.quavenor.core.ui.compose

import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * A text that starts at the largest size of [autoSize] and steps down (to at most its smallest)
 * while it overflows its bounds.
 */
@Composable
fun AutoSizeText(
    text: String,
    autoSize: TextAutoSize,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
) {
    var size by remember(text, autoSize) { mutableStateOf(autoSize.maxFontSize.value) }
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = size.sp,
        maxLines = maxLines,
        softWrap = maxLines > 1,
        onTextLayout = { layout ->
            val next = size - autoSize.stepSize.value.coerceAtLeast(0.25f)
            if (layout.hasVisualOverflow && next >= autoSize.minFontSize.value) size = next
        }
    )
}
