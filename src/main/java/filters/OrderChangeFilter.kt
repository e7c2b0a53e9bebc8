package filters

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.OrderKind
import com.quavenor.core.microservices.portfolio.response.PortfolioOrder

/**
 * Passes order-changed events of one balance and user, of the given kind (any kind when null) and
 * of one of the instrument types (any type when the list is empty).
 */
class OrderChangeFilter(
    private val userBalanceId: Long,
    private val userId: Long,
    private val kind: OrderKind?,
    private val instrumentTypes: List<InstrumentType>
) : (PortfolioOrder) -> Boolean {
    override fun invoke(order: PortfolioOrder): Boolean =
        order.userBalanceId == userBalanceId &&
            order.userId == userId &&
            (kind == null || order.kind == kind) &&
            (instrumentTypes.isEmpty() || order.instrumentType in instrumentTypes)
}
