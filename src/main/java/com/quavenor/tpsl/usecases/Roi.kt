package com.quavenor.tpsl.usecases

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.portfolio.position.Position
import java.math.BigDecimal
import java.math.MathContext

/**
 * The return on the margin (percent) a margin position would have at [price]: its PnL there
 * (price move from the open price, in its direction, times its size in units) over [margin].
 * Null without a price or a margin.
 */
internal fun calculateRoi(price: Double?, margin: BigDecimal, position: Position, asset: Asset): Double? {
    if (price == null || margin.signum() == 0) return null
    val units = position.count * MarginCalculations[asset.instrumentType].getPipsScale()
    val move = (price - position.strikePrice) * (if (position.isLong) 1 else -1)
    return BigDecimal(move * units * 100.0).divide(margin, MathContext.DECIMAL64).toDouble()
}

/** The value of one pip of a non-margin position: its lot multiplier (1 when it has none). */
internal val Position.pipValue: Double get() = multiplier.takeIf { it != 0.0 } ?: 1.0
