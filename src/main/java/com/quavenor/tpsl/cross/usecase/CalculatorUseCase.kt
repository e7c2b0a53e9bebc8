package com.quavenor.tpsl.cross.usecase

import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.tpsl.TpslValues
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * Converts a TP or SL between its kinds for one deal. Every kind is a function of the distance
 * d = (price − base) × direction, positive in the deal's favour: PRICE is the price, DELTA is d,
 * PIPS is d in pips, PNL is d times the money one unit of price is worth for the deal (in the
 * balance currency), PERCENT is the PnL as a percent of the deal's margin.
 */
class CalculatorUseCase(private val market: suspend (CrossCalcRequest) -> Market) {

    /** The market data of a deal a conversion needs. */
    data class Market(
        /** The price distances are counted from: the open or pending price, or the current quote. */
        val basePrice: Double,
        /** 10^pipsScale: pips in one unit of price. */
        val pipsDivider: Long,
        /** The money (balance currency) one unit of price is worth for the deal. */
        val moneyPerPrice: Double,
        /** The deal's margin, for percents. */
        val margin: Double,
        val priceDecimals: Int,
        val moneyDecimals: Int,
    )

    /** The value of kind [from] as kind [to]; null when it cannot be converted. */
    suspend operator fun invoke(request: CrossCalcRequest, from: TPSLKind, to: TPSLKind, value: BigDecimal?): BigDecimal? {
        value ?: return null
        val market = market(request)
        val distance = distanceOf(from, value.toDouble(), request, market) ?: return null
        val result = valueOf(to, distance, request, market) ?: return null
        val scale = if (to == TPSLKind.PNL) market.moneyDecimals else if (to == TPSLKind.PIPS) 1 else market.priceDecimals
        return BigDecimal.valueOf(result).setScale(scale.coerceAtLeast(0), RoundingMode.HALF_UP)
    }

    suspend fun calculate(request: CrossCalcRequest, from: TPSLKind, to: TPSLKind, value: BigDecimal?): BigDecimal? =
        invoke(request, from, to, value)

    /** The value of kind [kind] in every kind. */
    suspend fun calculate(request: CrossCalcRequest, kind: TPSLKind, value: Double): TpslValues {
        val market = market(request)
        val distance = distanceOf(kind, value, request, market) ?: 0.0
        fun raw(to: TPSLKind) = valueOf(to, distance, request, market) ?: 0.0
        fun text(v: Double, decimals: Int) = BigDecimal.valueOf(v).setScale(decimals.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()
        val percent = raw(TPSLKind.PERCENT)
        return TpslValues(
            pipsRaw = raw(TPSLKind.PIPS), pipsValue = text(raw(TPSLKind.PIPS), 1),
            diffRaw = distance, diffValue = text(distance, market.priceDecimals),
            priceRaw = raw(TPSLKind.PRICE), priceValue = text(raw(TPSLKind.PRICE), market.priceDecimals),
            pnlRaw = raw(TPSLKind.PNL), pnlValue = text(raw(TPSLKind.PNL), market.moneyDecimals),
            percentRaw = percent, percentValue = text(percent, 1),
            indicatingPercent = text(percent, 1) + "%"
        )
    }

    private fun distanceOf(kind: TPSLKind, value: Double, request: CrossCalcRequest, market: Market): Double? = when (kind) {
        TPSLKind.PRICE -> (value - market.basePrice) * request.direction
        TPSLKind.DELTA -> value
        TPSLKind.PIPS -> value / market.pipsDivider
        TPSLKind.PNL -> if (market.moneyPerPrice == 0.0) null else value / market.moneyPerPrice
        TPSLKind.PERCENT -> if (market.moneyPerPrice == 0.0) null else value / 100.0 * market.margin / market.moneyPerPrice
        else -> null
    }

    private fun valueOf(kind: TPSLKind, distance: Double, request: CrossCalcRequest, market: Market): Double? = when (kind) {
        TPSLKind.PRICE -> market.basePrice + distance * request.direction
        TPSLKind.DELTA -> distance
        TPSLKind.PIPS -> distance * market.pipsDivider
        TPSLKind.PNL -> distance * market.moneyPerPrice
        TPSLKind.PERCENT -> if (market.margin == 0.0) null else
            BigDecimal(distance * market.moneyPerPrice * 100.0).divide(BigDecimal(market.margin), MathContext.DECIMAL64).toDouble()
        else -> null
    }
}
