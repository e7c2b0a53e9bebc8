/*
 * Each collection subscribes to the filter source anew and emits, for every filter, whether
 * binary, digital or FX instruments are included.
 */
package com.quavenor.settings.di

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import te.InstrumentTypeFilter

class SmallDealExpirableFlow(private val source: Flow<InstrumentTypeFilter>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(SmallDealExpirableCollector<Boolean>(collector))
    }
}
