package te

import com.quavenor.core.data.model.InstrumentType

/** A set of kinds of deals, e.g. the ones the user can trade. */
class InstrumentTypeFilter(private val types: Set<InstrumentType>) {
    fun has(type: InstrumentType): Boolean = type in types
}
