package params

import com.quavenor.core.data.model.InstrumentType

/** Params that name the instrument types a screen or request covers. */
interface InstrumentParams {
    val instrumentTypes: List<InstrumentType>
}
