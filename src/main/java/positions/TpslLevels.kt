package positions

import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.portfolio.position.Position

/** One limit of a position: how it is given ([kind]) and its [value]. */
data class TpslLimit(val kind: TPSLKind, val value: Double)

/** The position's take-profit level (a price, as the trading service keeps it); null when it has none. */
val Position.takeProfit: TpslLimit?
    get() = tradingPosition?.takeProfitLevelValue?.let { TpslLimit(TPSLKind.PRICE, it) }

/** The position's stop-loss level (a price, as the trading service keeps it); null when it has none. */
val Position.stopLoss: TpslLimit?
    get() = tradingPosition?.stopLossLevelValue?.let { TpslLimit(TPSLKind.PRICE, it) }
