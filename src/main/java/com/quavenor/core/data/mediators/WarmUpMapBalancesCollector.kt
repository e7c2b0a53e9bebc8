package com.quavenor.core.data.mediators

import kotlinx.coroutines.flow.FlowCollector
import java.math.BigDecimal

/**
 * Maps the emitted balances to their stop-out levels keyed by balance id and passes the map downstream.
 */
internal class WarmUpMapBalancesCollector<T>(
    val downstream: FlowCollector<Map<Long, BigDecimal?>>
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Unchecked cast: a value that is not a List of MarginalBalanceData throws here. Duplicate
        // balance ids keep the last entry.
        val mappedValue = (value as List<MarginalBalanceData>).associate {
            it.balance.id to it.marginalBalance?.stopOutLevel
        }

        downstream.emit(mappedValue)
    }
}
