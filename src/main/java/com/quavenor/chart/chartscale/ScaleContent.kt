/*
 * Shows the chart's scale factor in a small dark rounded panel, with a slider under it that passes
 * each new factor to the caller through onScaleChanged.
 */
package com.quavenor.chart.chartscale

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The scale factors the developer control offers. */
internal val SCALE_RANGE = 0.5f..3f

/** The developer scale control: the current factor over a slider that sets it. */
@Composable
internal fun ScaleContent(scale: ChartScaleDelegate.ScaleValue, onScaleChanged: (Float) -> Unit) {
    val value = scale.scaleFactorState.value
    Column(
        modifier = Modifier
            .background(Color(0xCC1E2230), RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .width(240.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Locale.US keeps the decimal point a dot on every device, so a factor of 1.5 reads
        // "x1.50".
        Text(text = "x" + String.format(java.util.Locale.US, "%.2f", value), color = Color.White)
        // The slider does not hold a value of its own: it moves only once the caller's new factor
        // comes back through scale.
        Slider(value = value, onValueChange = onScaleChanged, valueRange = SCALE_RANGE)
    }
}
