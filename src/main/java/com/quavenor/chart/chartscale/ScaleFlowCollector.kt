/*
 * Shows or hides the scale view for each flag value and resets the factor from ChartCommonHelper.
 */
package com.quavenor.chart.chartscale

import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.quavenor.core.ChartCommonHelper
import kotlinx.coroutines.flow.FlowCollector

class ScaleFlowCollector(private val view: ComposeView, private val scaleState: ChartScaleDelegate.ScaleValue) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        view.visibility = if (value) View.VISIBLE else View.GONE

        // This runs on every emission, so it overwrites a value that was set only through
        // ScaleFactorSetter.
        ChartCommonHelper.getChartScaleFactor(scaleState.context).also {
            scaleState.scaleFactorState.value = it
            scaleState.chart.commonSetScaleFactor(it)
        }
    }
}
