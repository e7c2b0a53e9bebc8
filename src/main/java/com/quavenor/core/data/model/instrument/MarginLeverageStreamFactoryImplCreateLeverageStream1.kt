/*
 * Adapts a MarginInstrumentData into a (BigDecimal) -> Any? function whose every call returns that
 * object's getLeverage for the given value.
 */
package com.quavenor.core.data.model.instrument

import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import java.math.BigDecimal

internal class MarginLeverageStreamFactoryImplCreateLeverageStream1(
    private val receiver: MarginInstrumentData
) : (BigDecimal) -> Any? {

    override fun invoke(p1: BigDecimal): Any? = receiver.getLeverage(p1)
}
