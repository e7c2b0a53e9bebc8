package markupmath

import com.quavenor.asset.markup.MarkupMath
import com.quavenor.core.microservices.risks.response.markup.SpreadMarkup
import kotlin.math.pow

/** Bid and ask moved apart around their middle by [extra] (never closer than quoted). */
private fun widen(bid: Double, ask: Double, extra: Double, bidAsk: DoubleArray) {
    val half = extra.coerceAtLeast(0.0) / 2
    bidAsk[0] = bid - half
    bidAsk[1] = ask + half
}

private fun pip(assetPrecision: Int) = 10.0.pow(-assetPrecision.toDouble())

private fun percentOf(spread: Double, midPrice: Double) = if (midPrice == 0.0) 0.0 else spread / midPrice * 100

/** No markup: bid, ask and spread stay as quoted. */
open class CalculatorUseCase : MarkupMath {
    protected open fun extra(assetPrecision: Int, spread: Double, midPrice: Double, markup: SpreadMarkup) = 0.0

    override fun calculateBidAsk(assetPrecision: Int, bid: Double, ask: Double, markup: SpreadMarkup, bidAsk: DoubleArray) =
        widen(bid, ask, extra(assetPrecision, ask - bid, (ask + bid) / 2, markup), bidAsk)

    override fun calculateSpread(assetPrecision: Int, spread: Double, midPrice: Double, markup: SpreadMarkup) =
        spread + extra(assetPrecision, spread, midPrice, markup).coerceAtLeast(0.0)

    override fun calculateSpreadPercent(assetPrecision: Int, spread: Double, midPrice: Double, markup: SpreadMarkup) =
        percentOf(calculateSpread(assetPrecision, spread, midPrice, markup), midPrice)
}

/** Markup in percent of the quoted spread. */
class FromPipsCalculatorUseCase : CalculatorUseCase() {
    override fun extra(assetPrecision: Int, spread: Double, midPrice: Double, markup: SpreadMarkup) = spread * markup.value / 100
}

/** Markup as a fixed number of pips (a pip being 10^-precision). */
class CalculatorUseCaseImpl : CalculatorUseCase() {
    override fun extra(assetPrecision: Int, spread: Double, midPrice: Double, markup: SpreadMarkup) = markup.value * pip(assetPrecision)
}

/** Relative markup in pips: added in pips as the app's quote markup does (app.common.asset.manager.MarkupCalculator). */
class RelativePipsMarkupMath : CalculatorUseCase() {
    override fun extra(assetPrecision: Int, spread: Double, midPrice: Double, markup: SpreadMarkup) = markup.value * pip(assetPrecision)
}
