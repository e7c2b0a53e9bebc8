/*
 * Converts a present pending price with the use case's price converter for its asset, and maps an
 * empty optional to an empty one.
 */
package com.quavenor.instrument.pending

import com.quavenor.core.util.Optional

class PendingPriceMapper(
    private val receiver: PendingValueUseCaseImpl
) : (Optional<Double>) -> Optional<Double> {

    override fun invoke(p1: Optional<Double>): Optional<Double> {
        return when {
            p1.isPresent() -> Optional.of(receiver.priceConverter.convert((p1.get() as Number).toDouble(), receiver.asset))
            else -> Optional.empty()
        }
    }
}
