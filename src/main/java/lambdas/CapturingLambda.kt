package lambdas

import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.util.Optional
import com.quavenor.instrument.quantitytools.QuantityManager
import com.quavenor.margin.calculations.MarginCalculations
import io.reactivex.Flowable
import org.reactivestreams.Publisher

/**
 * The quantity of one margin asset from the stored one: the stored quantity kept within the asset's
 * limits (the minimum quantity when none is stored), then every new quantity of the asset's type.
 */
class CapturingLambda(
    private val asset: MarginAsset,
    @Suppress("unused") private val id: Int
) : (Optional<Double>) -> Publisher<Double> {
    override fun invoke(stored: Optional<Double>): Publisher<Double> {
        val type = asset.instrumentType
        val first = if (stored.isPresent()) MarginCalculations.applyLimits(stored.get(), asset) else asset.minQty
        return QuantityManager.quantityUpdates
            .filter { it.second == type }
            .map { MarginCalculations.applyLimits(it.first, asset) }
            .startWith(first)
    }
}
