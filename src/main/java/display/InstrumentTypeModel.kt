package display

import com.quavenor.core.data.model.InstrumentType

/** An instrument type as a quantity panel shows it: the type and the name of its quantity unit. */
data class InstrumentTypeModel(val type: InstrumentType, val unitName: String)
