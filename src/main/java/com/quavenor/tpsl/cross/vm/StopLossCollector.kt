/*
 * Turns each TpslParams into its stop-loss value as a BigDecimal and passes it downstream. The
 * value is null when there is no stop-loss level or the level has no value.
 */
package com.quavenor.tpsl.cross.vm

import com.quavenor.tpsl.api.TpslParams
import java.math.BigDecimal
import kotlinx.coroutines.flow.FlowCollector

internal class StopLossCollector(
    private val downstream: FlowCollector<BigDecimal?>
) : FlowCollector<TpslParams> {

    override suspend fun emit(value: TpslParams) {
        val tpslLevel = value.tpsl.stopLoss
        val amount = tpslLevel?.value
        val decimal = if (tpslLevel != null && amount != null) BigDecimal(amount.toString()) else null
        downstream.emit(decimal)
    }
}
