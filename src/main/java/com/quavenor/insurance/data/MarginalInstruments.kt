package com.quavenor.insurance.data

import com.quavenor.core.data.model.InstrumentType

/** The margin instrument types (forex, CFD, crypto), on which a margin deal can be insured. */
internal object MarginalInstruments {
    fun contains(type: InstrumentType?): Boolean = type?.isMarginal == true
}
