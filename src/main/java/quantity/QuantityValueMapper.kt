package quantity

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.instrument.quantitytools.QuantityKeyboardViewModel

/**
 * The unit a margin quantity is counted in, from the currency of the asset's left side: its name,
 * or the asset's own quantity type when the currency has none.
 */
internal class QuantityValueMapper(
    @Suppress("unused") private val model: QuantityKeyboardViewModel,
    private val asset: MarginAsset,
    @Suppress("unused") private val id: Int
) : (Currency) -> CharSequence {
    override fun invoke(currency: Currency): CharSequence =
        currency.name.takeUnless { it.isNullOrEmpty() } ?: asset.typeQty
}
