package unnamed

import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.swap.history.PositionModel

/**
 * Takes from a position what the overnight history sheet shows.
 */
fun Position.toPositionModel(): PositionModel = PositionModel(
    id = id.toLongOrNull() ?: 0L,
    instrumentType = instrumentType,
    assetId = assetId,
    isClosed = isClosed,
    isCall = isCall,
    pnl = if (instrumentType.isMarginal()) netDelta else investment,
    openPrice = openPrice,
    quantity = count,
    invested = investAmount,
    openTime = openTime
)
