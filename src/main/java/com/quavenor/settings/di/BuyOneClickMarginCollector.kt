/*
 * Adapts a margin-state collector into a Boolean one, passing on only each state's isEnabled flag
 * as it arrives.
 */
package com.quavenor.settings.di

import com.quavenor.core.features.marginal.MarginTradingUi
import kotlinx.coroutines.flow.FlowCollector

class BuyOneClickMarginCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<MarginTradingUi.MarginState> {
    override suspend fun emit(value: MarginTradingUi.MarginState) {
        collector.emit(value.isEnabled)
    }
}
