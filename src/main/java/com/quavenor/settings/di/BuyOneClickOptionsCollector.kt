/*
 * Wraps a Boolean collector so that each incoming instrument type filter becomes true when it
 * includes binary, digital or FX instruments, and false otherwise.
 */
package com.quavenor.settings.di

import com.quavenor.core.data.model.InstrumentType
import kotlinx.coroutines.flow.FlowCollector
import te.InstrumentTypeFilter

class BuyOneClickOptionsCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<InstrumentTypeFilter> {
    override suspend fun emit(value: InstrumentTypeFilter) {
        collector.emit(value.has(InstrumentType.BINARY_INSTRUMENT) || value.has(InstrumentType.DIGITAL_INSTRUMENT) || value.has(InstrumentType.FX_INSTRUMENT))
    }
}
