package com.quavenor.instrument.invest.usecase

import com.quavenor.core.data.model.OrderInfo
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.microservices.trading.response.order.OrderStatus
import com.quavenor.core.util.Optional
import com.quavenor.portfolio.position.Position
import io.reactivex.functions.BiFunction

/**
 * Decides the placed buy order of [orderInfo] from the latest position event and order update:
 * true once an open position of its asset that opened within the last minute is seen (the order
 * may fill before the wait starts, so the open positions come first) or the order filled, false
 * once the order was rejected or cancelled, nothing yet otherwise (the seeds, other deals).
 */
class BuyCombineFunction(
    private val useCase: InvestBuyUseCase,
    private val orderInfo: OrderInfo,
) : BiFunction<AudEvent<out Position>, Pair<OrderStatus, Long?>, Optional<Boolean>> {
    private val startedAt = System.currentTimeMillis()

    override fun apply(event: AudEvent<out Position>, order: Pair<OrderStatus, Long?>): Optional<Boolean> {
        val (status, id) = order
        val ownOrder = id != null && id.toString() == orderInfo.orderId
        return when {
            ownOrder && (status == OrderStatus.REJECTED || status == OrderStatus.CANCELED) -> Optional.of(false)
            ownOrder && status == OrderStatus.FILLED -> Optional.of(true)
            event.type != AudEvent.Type.DELETE && event.item.assetId == orderInfo.assetId &&
                event.item.instrumentType == orderInfo.instrumentType &&
                event.item.openTime >= startedAt - RECENT_MS -> Optional.of(true)
            else -> Optional.empty()
        }
    }

    private companion object {
        const val RECENT_MS = 60_000L
    }
}
