package ly

import com.quavenor.core.Core
import com.quavenor.core.data.repository.DirConvertation
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.margin.calculations.Step
import io.reactivex.Flowable
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * What the margin calculators of every instrument type share: the minimum quantity and quantity
 * step come from the margin asset, quantities are shown with as many decimals as the step has.
 */
abstract class BaseMarginCalculations(private val pipsScale: Int) : MarginCalculations {

    override fun getPipsScale(): Int = pipsScale

    override fun getMinimumQuantity(asset: Asset): Double = (asset as? MarginAsset)?.minQty ?: 0.0

    override fun formatQuantity(asset: Asset, quantity: BigDecimal): String {
        val step = (asset as? MarginAsset)?.qtyStep ?: 0.0
        if (step <= 0.0) return quantity.stripTrailingZeros().toPlainString()
        val decimals = BigDecimal(step.toString()).stripTrailingZeros().scale().coerceAtLeast(0)
        return quantity.setScale(decimals, RoundingMode.DOWN).toPlainString()
    }

    /**
     * The quantity whose pips value in the account currency equals [margin] (the reverse of
     * observeAmountInAccountCurrency), rounded down to a whole number of [step]s.
     */
    override fun observeMarginQuantity(asset: Asset, margin: BigDecimal, step: BigDecimal): Flowable<Pair<BigDecimal, Currency>> =
        Core.instance.defaultOptions.convert(asset.currencyRight, DirConvertation.FORWARD)
            .map { (dirCurrency, currency) ->
                val unitValue = calculatePipsValue(asset, BigDecimal.ONE, dirCurrency)
                val quantity = if (unitValue.signum() == 0) BigDecimal.ZERO
                else margin.divide(unitValue, MathContext.DECIMAL64)
                val aligned = if (step.signum() > 0) {
                    quantity.divide(step, 0, RoundingMode.DOWN).multiply(step)
                } else quantity
                aligned to currency
            }
            .distinctUntilChanged()

    override fun toAnalyticsValue(step: Step): Double = step.analyticsValue
}
