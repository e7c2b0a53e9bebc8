package mappers

import calculation.RangeValueCalculator
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.tpsl.api.TpslParams

/**
 * The TP/SL params of an open position: its invested margin, leverage and direction, the TP and SL
 * price levels the server holds for it (also as percents of the margin, against the open price)
 * and its keep-open flag.
 */
fun Position.toPositionTpslParams(source: TpslChangeSource): TpslParams {
    val trading = tradingPosition
    val leverage = trading?.leverage ?: 1
    val base = trading?.openUnderlyingPrice?.takeIf { it > 0.0 } ?: strikePrice
    val takeProfit = trading?.takeProfitLevelValue
    val stopLoss = trading?.stopLossLevelValue
    return TpslParams(
        assetId = assetId,
        instrumentType = instrumentType,
        leverage = leverage,
        amount = marginAmount,
        isLong = isLong,
        position = this,
        order = null,
        pendingPrice = null,
        source = source,
        tpsl = Tpsl(
            takeProfitPercent = takeProfit?.let { RangeValueCalculator.calculate(it, base, leverage, isLong) },
            stopLossPercent = stopLoss?.let { RangeValueCalculator.calculate(it, base, leverage, isLong) },
            takeProfit = TPSLLevel.fromDoubleOrNull(TPSLKind.PRICE, takeProfit),
            stopLoss = TPSLLevel.fromDoubleOrNull(TPSLKind.PRICE, stopLoss),
            keepPositionOpen = trading?.keepPositionOpen == true
        ),
        isMarginIsolated = trading?.isMarginIsolated ?: true
    )
}

/**
 * The TP/SL params of a pending order: its amount, leverage and side, the price it opens at, and
 * its TP and SL levels when the order carries them (kind and price).
 */
fun Order.toOrderTpslParams(source: TpslChangeSource): TpslParams {
    val openAt = stopPrice ?: limitPrice.takeIf { it > 0.0 } ?: openPrice
    val leverage = leverage.coerceAtLeast(1)
    return TpslParams(
        assetId = assetId,
        instrumentType = instrumentType,
        leverage = leverage,
        amount = amount,
        isLong = isCall,
        position = null,
        order = this,
        pendingPrice = openAt,
        source = source,
        tpsl = Tpsl(
            takeProfit = takeProfitKind?.let { TPSLLevel.fromDoubleOrNull(it, takeProfitValue) },
            stopLoss = stopLossKind?.let { TPSLLevel.fromDoubleOrNull(it, stopLossValue) }
        )
    )
}
