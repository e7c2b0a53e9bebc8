/*
 * Passes only the isEnabled flag of each margin state to the wrapped Boolean collector, in arrival
 * order.
 */
package com.quavenor.settings.di

import com.quavenor.core.features.marginal.MarginTradingUi
import kotlinx.coroutines.flow.FlowCollector

class SellWithConfirmationCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<MarginTradingUi.MarginState> {
    override suspend fun emit(value: MarginTradingUi.MarginState) {
        collector.emit(value.isEnabled)
    }
}
