/*
 * Connects a chart stream built from the details params to a pro chart window. The stream is
 * created once with the view model. The chart callback ignores every position action except a
 * TP/SL change, which is forwarded to the stream, subscribed on AppSchedulers.bg, and logged.
 * setupChart binds the stream to a chart window in the caller's coroutine scope; failures other
 * than cancellation go to CoroutineErrorLogger.
 */
package com.quavenor.portfolio.details.lightforex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.core.ChartCommonHelper
import com.quavenor.core.gl.ChartWindow
import com.quavenor.core.gl.ProChartCallback
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import com.quavenor.portfolio.details.lightforex.usecase.ChartStreamUseCase
import di.AppSchedulers
import logging.Logger
import logtags.LogTags
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class ChartViewModel(
    val params: DetailsParams,
    streamProvider: ChartStreamUseCase
) : ViewModel() {
    /**
     * Created once per view model, so the chart binding and TP/SL changes both act on the same
     * stream.
     */
    val stream = streamProvider.createStream(params)

    val callback = ProChartCallback("Portfolio").apply {
        setPositionCallback(object : ProChartCallback.PositionCallback {
            override fun changeTrailingStop(positionId: String) = Unit

            override fun requestMarginCall(positionId: String) = Unit

            override fun feeInfoPressed(positionId: String) = Unit

            override fun onChangeTpsl(positionId: String, takeProfitValue: Double, stopLoseValue: Double) {
                // Runs in viewModelScope, so a pending change is cancelled when the view model is
                // cleared.
                viewModelScope.launch {
                    // Cancellation is passed on, any other failure is only logged
                    try {
                        val isChanged = stream.changeTpSl(takeProfitValue, stopLoseValue).subscribeOn(AppSchedulers.bg).await()
                        // Only a true result is logged; false produces no message.
                        if (isChanged) {
                            Logger.info(LogTags.TAG, "TPSL has been changed", null)
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Logger.error(LogTags.TAG, "Could not handle TPSL result", e)
                    }
                }
            }

            override fun selectPosition(positionId: String) = Unit

            override fun sellPosition(positionId: String) = Unit

            override fun selectPositionsGroup(positions: Array<String>) = Unit
        })
    }

    fun setupChart(
        coroutineScope: CoroutineScope,
        chartWindow: ChartWindow,
        chartCommonHelper: ChartCommonHelper
    ) {
        // Launched in the caller's scope rather than viewModelScope, so the binding lasts only as
        // long as that scope.
        coroutineScope.launch {
            try {
                stream.bindChart(chartWindow, callback, chartCommonHelper).await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineErrorLogger.logError(coroutineScope, "Error in coroutine", e)
            }
        }
    }
}
