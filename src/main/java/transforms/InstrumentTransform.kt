package transforms

import com.quavenor.instruments.TrailingInstrument
import io.reactivex.functions.Function

/** A trailing instrument as whether the trader has chosen it (its selector is selected). */
@Suppress("UNUSED_PARAMETER")
class InstrumentTransform(id: Int) : Function<TrailingInstrument, Boolean> {
    override fun apply(instrument: TrailingInstrument): Boolean = instrument.selector.isSelected()
}
