package tpsl

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Position
import kotlinx.coroutines.reactive.awaitFirstOrNull

/**
 * Sends TP/SL levels through the margin limit changes: a position's keep-open flag is kept as it
 * is; an order is found among the pending orders by its [applyOrderTpsl] id (its creation time).
 */
class TpslExecutorImpl(
    private val changeLimit: MarginTpslChangeLimitUseCase,
    private val portfolioManager: PortfolioManager,
) : TpslExecutor {

    override suspend fun execute(position: Position, rateOfProfit: TPSLLevel?, rateOfLoss: TPSLLevel?, isPercent: Boolean) =
        changeLimit.changePositionTpsl(position, rateOfLoss, rateOfProfit, position.tradingPosition?.keepPositionOpen)

    override suspend fun applyOrderTpsl(
        orderId: Long,
        instrumentType: InstrumentType,
        quantity: String,
        pendingPrice: Double,
        rateOfProfit: TPSLLevel?,
        rateOfLoss: TPSLLevel?,
        isTrailing: Boolean,
        isPercent: Boolean
    ) {
        val order = portfolioManager.getPendingPositions().awaitFirstOrNull()
            ?.firstOrNull { it.createdAt == orderId }
            ?: throw IllegalArgumentException("No pending order $orderId")
        changeLimit.changeOrderTpsl(
            orderId, instrumentType, order.instrumentId, quantity.toDouble(),
            rateOfLoss, rateOfProfit, order.isCall, null
        )
    }
}
