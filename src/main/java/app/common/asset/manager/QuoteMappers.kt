package app.common.asset.manager

import com.quavenor.core.microservices.marginengine.response.MarkupPolicy
import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.microservices.quotes.response.Candle
import com.quavenor.core.microservices.risks.response.markup.SpreadMarkup
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.functions.Function4
import lib.app.net.eventBuilderFactory
import java.math.BigDecimal
import java.math.RoundingMode

/** The digits an asset's prices are shown with (its minor units; 0 while the asset is unknown). */
class AssetMinorUnitsMapper(private val assetId: Int) : Function<Map<Int, Asset>, Int> {
    override fun apply(assets: Map<Int, Asset>): Int = assets[assetId]?.minorUnits ?: 0
}

/** The precision of an asset's quotes (0 while the asset is unknown). */
class AssetPrecisionMapper(private val assetId: Int) : Function<Map<Int, Asset>, Int> {
    override fun apply(assets: Map<Int, Asset>): Int = assets[assetId]?.precision ?: 0
}

/**
 * Puts a spread markup on the raw bid and ask of a quote with the given precision: the spread is
 * widened around the mid price, by [SpreadMarkup.value] percent (percent policy) or by that many
 * pips (pips policies, a pip being 10^-precision); a zero markup leaves the quote as it is.
 */
class MarkupCalculator(val precision: Int) {
    /** The marked-up bid ([0]) and ask ([1]). */
    fun calculate(bid: Double, ask: Double, markup: SpreadMarkup): DoubleArray {
        val spread = ask - bid
        val wider = when (markup.policy) {
            MarkupPolicy.MARKUP_PERCENT -> spread * (1 + markup.value / 100)
            MarkupPolicy.FIXED_PIPS, MarkupPolicy.RELATIVE_PIPS -> spread + markup.value * Math.pow(10.0, -precision.toDouble())
            else -> spread
        }
        val mid = (ask + bid) / 2
        return doubleArrayOf(mid - wider / 2, mid + wider / 2).takeIf { markup.value != 0.0 } ?: doubleArrayOf(bid, ask)
    }
}

/** The markup calculator for a precision. */
object MarkupCalculatorMapper : Function<Int, MarkupCalculator> {
    override fun apply(precision: Int): MarkupCalculator = MarkupCalculator(precision)
}

/** Whether a feature status means "on". */
object FeatureStatusMapper : Function<Feature, Boolean> {
    override fun apply(feature: Feature): Boolean = feature.isEnabled
}

/**
 * The candles of an asset and size: the server's "candle-generated" events for that asset (a new
 * subscription each time the "graph-improvements" status given to [apply] changes).
 */
class CandleStreamFactory(private val assetId: Int, private val candleSize: Int) : Function<Boolean, Flowable<Candle>> {
    override fun apply(improved: Boolean): Flowable<Candle> =
        eventBuilderFactory.create("candle-generated", Candle::class.java)
            .param("active_id", assetId)
            .param("size", candleSize)
            .filter { it.assetId == assetId }
            .buildStream()
}

/**
 * The trading phase as the candle carries it (this version has no debug phase emulator, so
 * candles pass unchanged).
 */
object CandlePhaseMapper : Function<Candle, Candle> {
    override fun apply(candle: Candle): Candle = candle
}

/**
 * A candle's bid and ask with the asset's markup, rounded to the asset's digits: the quote shown
 * for an instrument of [instrumentType] with [leverage] and [expirationType].
 */
class MarkupQuoteCombiner(
    private val leverage: Int,
    private val expirationType: ExpirationType,
    private val instrumentType: InstrumentType
) : Function4<Int, MarkupCalculator, Candle, SpreadMarkup, MarkupQuote> {
    override fun apply(digits: Int, calculator: MarkupCalculator, candle: Candle, markup: SpreadMarkup): MarkupQuote {
        val bidAsk = calculator.calculate(candle.bid, candle.ask, markup)
        val bid = round(bidAsk[0], digits)
        val ask = round(bidAsk[1], digits)
        // Candle times are in nanoseconds, quote times in milliseconds.
        return MarkupQuote(assetId = candle.assetId, time = candle.at / 1_000_000, ask = ask, bid = bid)
    }

    private fun round(value: Double, digits: Int): Double =
        if (value.isNaN() || value.isInfinite()) value
        else BigDecimal.valueOf(value).setScale(digits.coerceAtLeast(0), RoundingMode.HALF_UP).toDouble()
}
