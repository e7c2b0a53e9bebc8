package w20

import com.quavenor.portfolio.position.Position

/** An open position with its current PnL. */
data class PositionPnl(val position: Position, val pnl: Double)
