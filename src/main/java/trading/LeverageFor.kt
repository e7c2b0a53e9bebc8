package trading

import com.quavenor.instruments.InstrumentsProvider
import com.quavenor.instruments.MarginInstrument
import io.reactivex.Flowable

/** The leverage of a margin instrument, again after each change of the instrument. */
fun InstrumentsProvider.leverageFor(instrument: MarginInstrument): Flowable<Int> =
    observeMarginInstrument(instrument.asset, instrument.id).map { it.leverage }.distinctUntilChanged()
