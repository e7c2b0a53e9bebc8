// Stands in for the native chart engine's callback (com.quavenor.core.gl.ProChartCallback, which the GL chart
// renderer calls through JNI; not part of this source). It keeps the callbacks the app sets; the engine's calls
// (an action on the chart, a position's buttons, an indicator edited on the chart, a new candle size) are its
// methods named after them, which a test calls in the engine's place.
package com.quavenor.core.gl

import com.quavenor.core.data.model.chart.ChartType
import com.quavenor.dto.ChartAction
import java.util.concurrent.CopyOnWriteArraySet

class ProChartCallback(val tag: String) {

    /** What the chart asks of the app about the positions it draws. */
    interface PositionCallback {
        fun changeTrailingStop(positionId: String)
        fun requestMarginCall(positionId: String)
        fun feeInfoPressed(positionId: String)
        fun changeTpSl(positionId: String, takeProfit: Double, stopLoss: Double) = onChangeTpsl(positionId, takeProfit, stopLoss)
        fun onChangeTpsl(positionId: String, takeProfitValue: Double, stopLoseValue: Double) {}
        fun selectPosition(positionId: String)
        fun sellPosition(positionId: String)
        fun selectPositionsGroup(positions: Array<String>)
    }

    /** The chart's own actions (loaded, taps, drags). */
    interface ChartActionCallback {
        fun onAction(action: ChartAction)
    }

    /** The indicators and drawings edited on the chart. */
    interface InstrumentsCallback {
        fun onLineEditEnd(json: String)
        fun closeInstrument(indicatorId: Int)
        fun onParamsChanged(assetId: Int)
    }

    /** The chart changed its candle size (reported with the chart type it shows). */
    fun interface CandleSizeChangeListener {
        fun onCandleSizeChanged(chartType: ChartType)
    }

    @set:JvmName("assignPositionCallback")
    var positionCallback: PositionCallback? = null

    var actionCallback: ChartActionCallback? = null

    var instrumentsCallback: InstrumentsCallback? = null

    private val candleSizeListeners = CopyOnWriteArraySet<CandleSizeChangeListener>()

    fun setPositionCallback(callback: PositionCallback?) {
        positionCallback = callback
    }

    fun addCandleSizeChangeListener(listener: CandleSizeChangeListener) {
        candleSizeListeners.add(listener)
    }

    fun removeCandleSizeChangeListener(listener: CandleSizeChangeListener) {
        candleSizeListeners.remove(listener)
    }

    /** The engine's report of a new candle size. */
    fun candleSizeChanged(chartType: ChartType) = candleSizeListeners.forEach { it.onCandleSizeChanged(chartType) }
}
