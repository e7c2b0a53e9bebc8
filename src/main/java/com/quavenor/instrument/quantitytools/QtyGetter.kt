/*
 * Extracts the quantity from an untyped quantity and instrument-type pair.
 */
package com.quavenor.instrument.quantitytools

import com.quavenor.core.data.model.InstrumentType

object QtyGetter {
    fun get(v: Any) = (v as Pair<Double, InstrumentType>).first
}
