package portfolioitems

import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.portfolio.position.Position

/**
 * Live server figures of one open position, with the app's position they belong to (null when it
 * is not in the list the figures were asked for).
 */
class PositionPortfolioItem(val item: PortfolioPosition, positions: List<Position>) {
    val position: Position? = positions.firstOrNull { it.id == item.id }
    val id: String get() = item.id
    val currentValue: Double get() = item.currentValue
    val margin: Double get() = item.marginAmount
    val pnl: Double get() = item.currentValue - item.investAmount
}
