package resolvers

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instruments.Instrument

/** The instrument type an instrument is traded as: its asset's type. */
object InstrumentTypeResolver {
    fun resolve(instrument: Instrument): InstrumentType = instrument.type
}
