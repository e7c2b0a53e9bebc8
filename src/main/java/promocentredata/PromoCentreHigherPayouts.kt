package promocentredata

import com.quavenor.core.data.model.InstrumentType

/** A higher payouts promotion: the instrument types whose payouts it raises (null: none named). */
data class PromoCentreHigherPayouts(val instrumentTypes: List<InstrumentType>?)
