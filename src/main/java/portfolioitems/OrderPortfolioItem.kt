package portfolioitems

import com.quavenor.core.microservices.portfolio.response.PortfolioOrder
import com.quavenor.portfolio.position.Order

/**
 * Live server state of one pending order, with the app's order it belongs to (null when it is not
 * in the list the state was asked for).
 */
class OrderPortfolioItem(val item: PortfolioOrder, orders: List<Order>) {
    val order: Order? = orders.firstOrNull { it.id == item.id }
    val id: String get() = item.id
}
