/*
 * A cold flow of the saved stop-loss value. Each collection subscribes to the params state flow
 * through StopLossCollector, and because a StateFlow never completes, it runs until cancelled.
 */
package com.quavenor.tpsl.cross.vm

import com.quavenor.tpsl.api.TpslParams
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class StopLossFlow(
    private val paramsFlow: StateFlow<TpslParams>
) : Flow<BigDecimal?> {

    override suspend fun collect(collector: FlowCollector<BigDecimal?>) {
        paramsFlow.collect(StopLossCollector(collector))
    }
}
