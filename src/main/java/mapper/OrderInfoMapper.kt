package mapper

import com.quavenor.core.data.model.OrderInfo
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.portfolio.position.Order

/** What the order popups show about an order. */
object OrderInfoMapper {

    /**
     * The order's side, asset and instrument type; its price (the open price once it has one, else
     * the stop price, else the limit price); its id and leverage ("x100"). Levels and an amount
     * text are not part of an order.
     */
    @JvmStatic
    fun map(order: Order): OrderInfo = OrderInfo(
        isBuy = order.side == OrderSide.BUY,
        assetId = order.assetId,
        instrumentType = order.instrumentType,
        price = if (order.openPrice > 0.0) order.openPrice else order.stopPrice ?: order.limitPrice,
        amountText = null,
        orderId = order.id,
        takeProfit = null,
        stopLoss = null,
        leverage = if (order.leverage > 0) "x${order.leverage}" else null
    )
}
