package com.quavenor.instruments

import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.instruments.storage.InstrumentStorage
import io.reactivex.Flowable
import java.util.UUID

/** The margin instruments the margin panels deal, kept by the instruments part ([InstrumentStorage] of them). */
class InstrumentsProvider(private val marginInstruments: InstrumentStorage<MarginInstrument>) {

    /** The margin instrument [instrumentId] (of [asset]), again after each change of it. */
    fun observeMarginInstrument(asset: MarginAsset, instrumentId: UUID): Flowable<MarginInstrument> =
        marginInstruments.observeInstrument(instrumentId)

    /** The leverage [instrument] is dealt at, again after each change of it. */
    fun create(instrument: MarginInstrument): Flowable<Int> =
        marginInstruments.observeInstrument(instrument.id).map { it.leverage }.distinctUntilChanged()
}
