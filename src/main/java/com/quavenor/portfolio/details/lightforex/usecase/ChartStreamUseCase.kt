package com.quavenor.portfolio.details.lightforex.usecase

import com.quavenor.core.ChartCommonHelper
import com.quavenor.core.gl.ChartWindow
import com.quavenor.core.gl.ProChartCallback
import com.quavenor.portfolio.details.lightforex.DetailsParams
import io.reactivex.Completable
import io.reactivex.Single

/** Makes the chart stream of a light-forex details screen's deal. */
interface ChartStreamUseCase {

    fun createStream(params: DetailsParams): ChartStream

    /** The deal on the chart: binds it to a chart window and applies the TP/SL levels dragged on the chart. */
    interface ChartStream {
        /** Emits whether the deal's levels changed. */
        fun changeTpSl(takeProfit: Double, stopLoss: Double): Single<Boolean>

        fun bindChart(window: ChartWindow, callback: ProChartCallback, commonHelper: ChartCommonHelper): Completable
    }
}
