/*
 * Maps margin instrument data to its currency, wrapped in an Optional typed as Optional of unknown
 * type.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import com.quavenor.core.util.Optional

object MarginCurrencyMapper : (MarginInstrumentData) -> Optional<*> {
    override fun invoke(it: MarginInstrumentData) = Optional.of(it.currency)
}
