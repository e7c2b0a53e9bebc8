package tpsl

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.portfolio.position.Position

/** Sends new take-profit and stop-loss levels of an open position or a pending order to the server. */
interface TpslExecutor {

    suspend fun execute(position: Position, rateOfProfit: TPSLLevel?, rateOfLoss: TPSLLevel?, isPercent: Boolean)

    suspend fun applyOrderTpsl(
        orderId: Long,
        instrumentType: InstrumentType,
        quantity: String,
        pendingPrice: Double,
        rateOfProfit: TPSLLevel?,
        rateOfLoss: TPSLLevel?,
        isTrailing: Boolean,
        isPercent: Boolean
    )
}
