package instruments

import com.quavenor.core.data.model.InstrumentType

/** The instrument types the user can trade on the selected balance. */
data class InstrumentsState(val instruments: List<InstrumentType>) {

    fun isEnabled(instrumentType: InstrumentType): Boolean = instrumentType in instruments

    fun isAvailable(instrumentType: InstrumentType): Boolean = isEnabled(instrumentType)
}
