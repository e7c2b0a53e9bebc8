package swapleverage

import com.quavenor.instruments.MarginInstrument

/** A margin instrument, as the swap's streams refer to it. */
typealias InstrumentRef = MarginInstrument

/** The leverage stream of an instrument, for the overnight fee (swap) of a new deal. */
object LeverageMapper {
    /** The leverage [instrument] is dealt at, again after each change of it. */
    @JvmStatic
    fun swapLeverage(source: SwapDataSource, instrument: InstrumentRef) = source.create(instrument)
}
