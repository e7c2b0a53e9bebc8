package com.quavenor.instrument.delegates

import com.quavenor.instruments.Instrument
import kotlinx.coroutines.flow.Flow

/** One rule for which panel delegate shows an instrument. */
interface DelegateIdProvider {

    fun getId(instrument: Instrument): Flow<DelegateId>

    fun observeDelegateId(instrument: Instrument): Flow<DelegateId> = getId(instrument)
}
