/*
 * Collector that turns each instrument type filter into one Boolean, true if binary, digital or FX
 * instruments are included, and passes it downstream.
 */
package com.quavenor.settings.di

import com.quavenor.core.data.model.InstrumentType
import kotlinx.coroutines.flow.FlowCollector
import te.InstrumentTypeFilter

class SmallDealExpirableCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<InstrumentTypeFilter> {
    override suspend fun emit(value: InstrumentTypeFilter) {
        collector.emit(value.has(InstrumentType.BINARY_INSTRUMENT) || value.has(InstrumentType.DIGITAL_INSTRUMENT) || value.has(InstrumentType.FX_INSTRUMENT))
    }
}
