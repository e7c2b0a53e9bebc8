// Stands in for the native chart engine's callback (com.quavenor.core.gl.ProChartCallback, which the GL chart
// renderer calls through JNI; not part of this source). It keeps the position callback the app sets; no engine
// calls it here.
package com.quavenor.core.gl

class ProChartCallback(val tag: String) {

    /** What the chart asks of the app about the positions it draws. */
    interface PositionCallback {
        fun changeTrailingStop(positionId: String)
        fun requestMarginCall(positionId: String)
        fun feeInfoPressed(positionId: String)
        fun onChangeTpsl(positionId: String, takeProfitValue: Double, stopLoseValue: Double)
        fun selectPosition(positionId: String)
        fun sellPosition(positionId: String)
        fun selectPositionsGroup(positions: Array<String>)
    }

    var positionCallback: PositionCallback? = null
        private set

    fun setPositionCallback(callback: PositionCallback?) {
        positionCallback = callback
    }
}
