package com.quavenor.instrument.binary.presentation.buynew.vm

import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentRepository
import expiration.SelectNextExpirationUseCase
import io.reactivex.Completable

/**
 * Selects, for the selected tab's instrument, the first expiration later than the selected one;
 * nothing changes when there is none.
 */
class NextExpirationSelection(private val instruments: InstrumentRepository) : SelectNextExpirationUseCase {

    override fun execute(): Completable =
        instruments.observeTabInstrument().flatMapCompletable { instrument ->
            val selected = instrument.selectedExpiration?.time ?: Long.MIN_VALUE
            val next = instrument.expirations.orEmpty().filter { it.time > selected }.minByOrNull { it.time }
                ?: return@flatMapCompletable Completable.complete()
            instruments.getInstrumentManager(instrument.type).setTradingExpiration(instrument.id, instrument.asset, next)
        }
}

/** The expiration a deal would take now. */
internal val Instrument.expiration
    get() = selectedExpiration
