package com.quavenor.instrument.invest.usecase

import com.quavenor.core.data.model.OrderInfo
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.microservices.trading.response.order.OrderStatus
import com.quavenor.core.util.Optional
import com.quavenor.portfolio.position.Position
import io.reactivex.functions.BiFunction

/**
 * Decides the placed buy order of [orderInfo] from the latest position event and order update:
 * true once a position of its asset opened or the order filled, false once the order was rejected
 * or cancelled, nothing yet otherwise (the seeds and other deals' updates).
 */
class BuyCombineFunction(
    private val useCase: InvestBuyUseCase,
    private val orderInfo: OrderInfo,
) : BiFunction<AudEvent<out Position>, Pair<OrderStatus, Long?>, Optional<Boolean>> {
    override fun apply(event: AudEvent<out Position>, order: Pair<OrderStatus, Long?>): Optional<Boolean> {
        val (status, id) = order
        val ownOrder = id != null && id.toString() == orderInfo.orderId
        return when {
            ownOrder && (status == OrderStatus.REJECTED || status == OrderStatus.CANCELED) -> Optional.of(false)
            ownOrder && status == OrderStatus.FILLED -> Optional.of(true)
            event.type == AudEvent.Type.ADD && event.item.assetId == orderInfo.assetId &&
                event.item.instrumentType == orderInfo.instrumentType -> Optional.of(true)
            else -> Optional.empty()
        }
    }
}
