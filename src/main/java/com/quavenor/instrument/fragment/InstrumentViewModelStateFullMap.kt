package com.quavenor.instrument.fragment

import com.quavenor.instrument.delegates.DelegateId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each delegate id value to its delegate id
internal class InstrumentViewModelStateFullMap(
    private val source: Flow<DelegateId>
) : Flow<Int> {
    /**
     * Each collection collects the source anew and forwards only delegateId, in order.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect {
            collector.emit(it.delegateId)
        }
    }
}
