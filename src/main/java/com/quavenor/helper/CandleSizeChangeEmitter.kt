package com.quavenor.helper

import com.quavenor.core.data.model.chart.ChartType
import com.quavenor.core.gl.ProChartCallback
import io.reactivex.FlowableEmitter
import java.util.concurrent.atomic.AtomicReference

/** Passes the chart's candle size changes to the emitter held in [emitterRef]. */
class CandleSizeChangeEmitter(private val emitterRef: AtomicReference<FlowableEmitter<ChartType>>) :
    ProChartCallback.CandleSizeChangeListener {
    override fun onCandleSizeChanged(chartType: ChartType) {
        emitterRef.get()?.onNext(chartType)
    }
}
