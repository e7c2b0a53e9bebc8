package com.quavenor.keyboard.funds.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Renders [text] using the largest font size within [minFontSizeSp]..[maxFontSizeSp] whose
 * measured width fits inside the surrounding max width.
 *
 * - Uses [androidx.compose.foundation.layout.BoxWithConstraints] to know the max width available.
 * - Renders the text at [minFontSizeSp] until the fitting size is found.
 * - Starts from [maxFontSizeSp] and decrements by [stepGranularitySp] until a measured width
 *   fits the max width, or the floor is reached.
 */
@Composable
fun ResizableText(
    text: String,
    modifier: Modifier,
    maxFontSizeSp: Float,
    minFontSizeSp: Float,
    stepGranularitySp: Float,
    style: TextStyle = TextStyle(),
    align: TextAlign?,
    color: Color,
) {
    // Starts at the floor so the first frame draws at the smallest size and cannot overflow before
    // measuring finishes.
    var textSizeSp by remember { mutableFloatStateOf(minFontSizeSp) }

    BoxWithConstraints(modifier = modifier) {
        val textMeasurer = rememberTextMeasurer()
        val maxWidthPx = with(LocalDensity.current) { maxWidth.toPx() }

        Text(
            text = text,
            fontSize = textSizeSp.sp,
            textAlign = align,
            style = style,
            color = color
        )

        // Re-runs when maxWidth, text or the size bounds change.
        LaunchedEffect(maxWidth, text, maxFontSizeSp, minFontSizeSp, stepGranularitySp) {
            var size = maxFontSizeSp
            while (size >= minFontSizeSp) {
                val measured = textMeasurer.measure(
                    text = text,
                    style = style.copy(fontSize = size.sp)
                )
                // Measured width and maxWidthPx are both in pixels.
                if (measured.size.width.toFloat() <= maxWidthPx) break
                size -= stepGranularitySp
            }
            // The loop can end below the floor when nothing fits. Example: max 20, min 12, step 4
            // tries 20, 16, 12, ends at 8, and this clamps it to 12.
            textSizeSp = size.coerceAtLeast(minFontSizeSp)
        }
    }
}
