package com.quavenor.core.features.marginal

import com.quavenor.core.data.model.InstrumentType

/** Which margin instruments expire: margin forex and CFD instruments have expirations, crypto does not. */
object MarginExpiry {
    @JvmStatic
    fun isExpirable(instrumentType: InstrumentType): Boolean =
        instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT || instrumentType == InstrumentType.MARGIN_CFD_INSTRUMENT
}
