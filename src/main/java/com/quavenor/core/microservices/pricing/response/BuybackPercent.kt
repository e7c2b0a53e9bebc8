/*
 * Holds a memberless interface, a shared empty instance and a period lookup by instrument type.
 */
package com.quavenor.core.microservices.pricing.response

import com.quavenor.core.data.model.InstrumentType

interface BuybackPercent {

    companion object {
        val EMPTY: BuybackPercent = object : BuybackPercent {}

        fun getPeriod(instrumentType: InstrumentType): Int {
            return when (instrumentType) {
                // Turbo instruments get 60; every other type gets 900.
                InstrumentType.TURBO_INSTRUMENT -> 60
                else -> 900
            }
        }
    }
}
