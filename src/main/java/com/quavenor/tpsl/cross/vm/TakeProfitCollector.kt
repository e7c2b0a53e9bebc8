/*
 * Turns each TpslParams into its take-profit value as a BigDecimal and passes it downstream. The
 * value is null when there is no take-profit level or the level has no value.
 */
package com.quavenor.tpsl.cross.vm

import com.quavenor.tpsl.api.TpslParams
import java.math.BigDecimal
import kotlinx.coroutines.flow.FlowCollector

internal class TakeProfitCollector(
    private val downstream: FlowCollector<BigDecimal?>
) : FlowCollector<TpslParams> {

    override suspend fun emit(value: TpslParams) {
        val tpslLevel = value.tpsl.takeProfit
        val amount = tpslLevel?.value
        val decimal = if (tpslLevel != null && amount != null) BigDecimal(amount.toString()) else null
        downstream.emit(decimal)
    }
}
