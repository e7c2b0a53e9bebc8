/*
 * Adapts a collector of stop-out levels to accept values of any type, emitting null when the
 * balance has no marginal part.
 */
package com.quavenor.core.data.mediators

import kotlinx.coroutines.flow.FlowCollector
import java.math.BigDecimal

/**
 * Passes the stop-out level of the emitted balance downstream.
 */
internal class WarmUpStopOutCollector<T>(
    val downstream: FlowCollector<BigDecimal?>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Values must be MarginalBalanceData; any other type throws ClassCastException here.
        val marginalBalance = value as MarginalBalanceData
        val stopOutLevel = marginalBalance.marginalBalance?.stopOutLevel

        downstream.emit(stopOutLevel)
    }
}
