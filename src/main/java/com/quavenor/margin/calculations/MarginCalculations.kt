/*
 * Computes trading quantities, pip values and margins, and picks a calculator for each instrument
 * type. Callers get an implementation through the companion's indexing operator, which maps forex,
 * CFD and crypto instruments to their calculators and all others to a default. When a feature flag
 * is on, the chosen calculator is wrapped in a soft-cached CachedMarginCalculations. Default
 * methods feed getPipsScale into contractMultiplier, calcMargin and calculatePipsValue, and the
 * companion adds a leverage-based margin formula and quantity bounds.
 */
package com.quavenor.margin.calculations

import bounds.Bound
import com.quavenor.core.Core
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.repository.DirConvertation
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.util.deallimit.LimitSource
import com.quavenor.core.util.deallimit.Limits
import io.reactivex.Flowable
import java.lang.ref.SoftReference
import java.math.BigDecimal
import java.math.MathContext
import kotlin.Pair
import ly.CachedMarginCalculations
import ly.ForexMarginCalculations
import ly.CfdMarginCalculations
import ly.DefaultMarginCalculations
import of0.roundDown

interface MarginCalculations {

    fun getMinimumQuantity(asset: Asset): Double

    /**
     * Форматирует количество согласно определенному формату отображения
     */
    fun formatQuantity(asset: Asset, quantity: BigDecimal): String

    /** A quantity preset in [mask] ("$%s") with at most [precision] decimals, thousands grouped. */
    fun formatPreset(value: Double, mask: String, precision: Int): String =
        String.format(mask.ifEmpty { "%s" }, com.quavenor.core.util.CurrencyFormatter.format(value, null, true, false, precision))

    /**
     * Return pips scale
     */
    fun getPipsScale(): Int

    /** The units of the instrument one traded quantity stands for (a forex lot is 100 000). */
    fun contractMultiplier(): Int = getPipsScale()

    /**
     * Рассчитывает значение пунктов для определенного актива
     * @see Asset.pipsScaleDivider
     */
    fun calculatePipsValue(asset: Asset, quantity: BigDecimal, dirCurrency: BigDecimal): BigDecimal {
        // Quantity × pips scale is divided by the divider at 7 significant digits before the rate
        // is applied. Quantity 2, scale 100000, divider 10000 and rate 1.1 give 20 × 1.1 = 22, and
        // a zero divider throws ArithmeticException.
        return BigDecimal(asset.pipsScaleDivider)
            .let { quantity.multiply(BigDecimal(getPipsScale())).divide(it, MathContext.DECIMAL32) }
            .multiply(dirCurrency)
    }

    fun observeMarginQuantity(asset: Asset, margin: BigDecimal, step: BigDecimal): Flowable<Pair<BigDecimal, Currency>>

    /**
     * Расчитывает маржу в валюте аккаунта для текущего количества
     */
    fun observeAmountInAccountCurrency(asset: Asset, quantity: BigDecimal): Flowable<Pair<BigDecimal, Currency>> {
        // Each rate emitted for the asset's right-hand currency yields a fresh pips value.
        // distinctUntilChanged compares the pairs with BigDecimal equality, which also checks
        // scale.
        return Core.instance.defaultOptions.convert(asset.currencyRight, DirConvertation.FORWARD)
            .map { (dirCurrency, currency) -> calculatePipsValue(asset, quantity, dirCurrency) to currency }
            .distinctUntilChanged()
    }

    fun toAnalyticsValue(step: Step): Double

    /** The leverage [asset] trades at when known at once; the instruments' leverages come only as streams, so none here. */
    fun getLeverage(asset: Asset): Int? = null

    /** The margin [quantity] of [asset] takes at [leverage] (quantity × contract units / leverage); null without a leverage. */
    fun calcMargin(asset: Asset, leverage: Int?, quantity: Double): Double? =
        leverage?.takeIf { it > 0 }?.let { quantity * contractMultiplier() / it }

    companion object : MarginCalculationsProvider {

        const val LENGTH_MAX_QUANTITY = 6

        val instance: MarginCalculationsProvider get() = this

        /**
         * Soft references let the collector drop idle calculators. get then finds null, builds a
         * new one and stores it.
         */
        private val calculatorCache = hashMapOf<InstrumentType, SoftReference<CachedMarginCalculations>>()

        override operator fun get(instrumentType: InstrumentType): MarginCalculations {
            // The flag is read on every call, and the cache is consulted only while it is on. The
            // type-to-calculator mapping is the same in both branches.
            return if (CoreServices.getFeatureFlags().isEnabled("use-native-calc-lib")) {
                calculatorCache[instrumentType]?.get()
                    ?: CachedMarginCalculations(
                        instrumentType,
                        when (instrumentType) {
                            InstrumentType.MARGIN_FOREX_INSTRUMENT -> ForexMarginCalculations
                            InstrumentType.MARGIN_CFD_INSTRUMENT,
                            InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> CfdMarginCalculations
                            else -> DefaultMarginCalculations
                        }
                    ).also { calculatorCache[instrumentType] = SoftReference(it) }
            } else {
                when (instrumentType) {
                    InstrumentType.MARGIN_FOREX_INSTRUMENT -> ForexMarginCalculations
                    InstrumentType.MARGIN_CFD_INSTRUMENT,
                    InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> CfdMarginCalculations
                    else -> DefaultMarginCalculations
                }
            }
        }

        fun calculateMargin(priceWithMarkup: BigDecimal,
                            rateQuoteToAccount: BigDecimal,
                            count: BigDecimal,
                            leverage: BigDecimal,
                            marginScale: Int): BigDecimal {
            // Price × rate × count is divided by leverage at 34 significant digits and only then
            // rounded half-up. For example, 1.2 × 1 × 10000 / 100 = 120, which becomes 120.00 at
            // scale 2, and a zero leverage throws ArithmeticException.
            return priceWithMarkup.multiply(rateQuoteToAccount)
                .multiply(count)
                .divide(leverage, MathContext.DECIMAL128)
                .setScale(marginScale, BigDecimal.ROUND_HALF_UP)
        }

        fun getLimits(asset: MarginAsset): Limits {
            val limitSource = LimitSource.RESTRICTION
            val minLimit = Bound(asset.minQty, limitSource)
            val qtyStep = asset.qtyStep
            // The ceiling of 999999.999 is divided by qtyStep, passed through roundDown and
            // multiplied back, so it lands on the step grid. With step 0.01 and a whole-number
            // roundDown, it becomes 999999.99.
            val maxLimit = Bound(
                999999.999.let { maxQuantityTotal ->
                    maxQuantityTotal / qtyStep
                }.roundDown().let { maxQuantityTotalAligned ->
                    maxQuantityTotalAligned * qtyStep
                },
                limitSource
            )

            return Limits(minLimit, maxLimit, asset.minorUnits)
        }

        fun applyLimits(value: Double, asset: MarginAsset): Double {
            // The limits are rebuilt from the asset on every call.
            return getLimits(asset).coerce(value)
        }
    }

    interface MarginCalculationsProvider {

        /**
         * Indexing lets callers write MarginCalculations.instance[type].
         */
        operator fun get(instrumentType: InstrumentType): MarginCalculations
    }
}
