/*
 * Puts a new scale factor into both the Compose state and the chart window.
 */
package com.quavenor.chart.chartscale

internal class ScaleFactorSetter(
    private val receiver: ChartScaleDelegate.ScaleValue,
) : Function1<Float, Unit> {
    override fun invoke(value: Float) {
        receiver.scaleFactorState.value = value
        receiver.chart.commonSetScaleFactor(value)
    }
}
