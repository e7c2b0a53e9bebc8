package com.quavenor.instrument.fragment

import com.quavenor.core.tabs.TabInfo
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentRepository
import io.reactivex.Flowable

/** The instrument of a tab, as it changes. */
internal fun InstrumentRepository.observeInstrument(tab: TabInfo): Flowable<Instrument> =
    observeInstrument(tab.instrumentId, tab.instrumentType)
