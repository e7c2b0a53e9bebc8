package ly

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.margin.calculations.MarginCalculations
import java.util.concurrent.ConcurrentHashMap

/**
 * The calculator of one instrument type with the minimum quantity of each asset worked out once.
 */
class CachedMarginCalculations(
    val instrumentType: InstrumentType,
    private val delegate: MarginCalculations
) : MarginCalculations by delegate {

    private val minimumQuantities = ConcurrentHashMap<Int, Double>()

    override fun getMinimumQuantity(asset: Asset): Double =
        minimumQuantities.getOrPut(asset.assetId) { delegate.getMinimumQuantity(asset) }
}
