package swapleverage

import com.quavenor.instruments.InstrumentsProvider
import com.quavenor.instruments.MarginInstrument

/** The leverage stream of an instrument, for the overnight fee (swap) of a new deal. */
object LeverageMapper {
    /** The leverage [instrument] is dealt at, again after each change of it. */
    @JvmStatic
    fun swapLeverage(source: InstrumentsProvider, instrument: MarginInstrument) = source.create(instrument)
}
