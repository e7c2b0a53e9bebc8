package instrumenttype

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instruments.Instrument

/** The instrument's type, as its asset gives it. */
fun getInstrumentType(instrument: Instrument): InstrumentType = instrument.type
