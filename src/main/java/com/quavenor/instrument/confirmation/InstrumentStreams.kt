package com.quavenor.instrument.confirmation

import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentRepository
import io.reactivex.Flowable
import io.reactivex.Maybe

/** The instrument of the selected tab, following tab changes. */
internal fun InstrumentRepository.instrumentStream(): Flowable<Instrument> = observeAllInstruments()

/** The instrument of the selected tab now; empty when there is none. */
internal fun InstrumentRepository.currentInstrument(): Maybe<Instrument> = observeTabInstrument()

/** The instrument's type under the name the helper reads. */
internal val Instrument.instrumentType
    get() = type
