/*
 * Declares the commands for pending option orders and the event that reports their changes, and
 * implements them in the companion over the app's core request and event services. Each command
 * creates a named request, adds its parameters under the server's keys and returns a Single of the
 * reply. The change event comes back as a Flowable of orders. Callers can use the interface's
 * companion, Bus, directly as the implementation.
 */
package remote

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrder
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderDirection
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderResponse
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrdersResponse
import io.reactivex.Flowable
import io.reactivex.Single
import java.math.BigDecimal

/** The server's commands for pending option orders and the event of their changes. */
interface OptionPendingOrdersRequests {

    fun getPendingOrders(balanceId: Long): Single<List<OptionPendingOrder>>

    /** Each change of an order of the user ("option-pending-order-changed"). */
    fun orderChanges(): Flowable<OptionPendingOrder>

    fun createOrder(
        balanceId: Long,
        assetId: Long,
        instrumentType: InstrumentType,
        pendingType: Int,
        direction: OptionPendingOrderDirection,
        amount: BigDecimal,
        minProfit: BigDecimal?,
        createdAtMs: Long,
        expirationSizeMs: Long,
        expireAtMs: Long
    ): Single<OptionPendingOrderResponse>

    fun updateOrder(orderId: String, amount: BigDecimal, minProfit: BigDecimal?): Single<OptionPendingOrderResponse>

    fun cancelOrder(orderId: String): Single<OptionPendingOrderResponse>

    /** Over the app's bus. */
    companion object Bus : OptionPendingOrdersRequests {

        // The reply's orders list is mapped out, so callers get the orders themselves rather than
        // the response that wraps them.
        override fun getPendingOrders(balanceId: Long): Single<List<OptionPendingOrder>> =
            CoreServices.requests().create(OptionPendingOrdersResponse::class.java, "get-option-pending-orders")
                .param(balanceId, "user_balance_id")
                .exec()
                .map { it.orders }

        // A new event stream is created on each call, and each item it emits is one changed order.
        override fun orderChanges(): Flowable<OptionPendingOrder> =
            CoreServices.events().create(OptionPendingOrder::class.java, "option-pending-order-changed").toFlowable()

        // The direction is sent as its enum name in lower case, so a value named CALL goes out as
        // "call". A null minProfit is handed to the request as it is. The three times are passed
        // in milliseconds, unconverted.
        override fun createOrder(
            balanceId: Long,
            assetId: Long,
            instrumentType: InstrumentType,
            pendingType: Int,
            direction: OptionPendingOrderDirection,
            amount: BigDecimal,
            minProfit: BigDecimal?,
            createdAtMs: Long,
            expirationSizeMs: Long,
            expireAtMs: Long
        ): Single<OptionPendingOrderResponse> =
            CoreServices.requests().create(OptionPendingOrderResponse::class.java, "create-option-pending-order")
                .param(balanceId, "user_balance_id")
                .param(assetId, "active_id")
                .param(instrumentType.serverValue, "instrument_type")
                .param(pendingType, "pending_type")
                .param(direction.name.lowercase(), "direction")
                .param(amount, "amount")
                .param(minProfit, "min_profit")
                .param(createdAtMs, "created_at")
                .param(expirationSizeMs, "expiration_size")
                .param(expireAtMs, "expire_at")
                .exec()

        // Only the amount and the minimum profit can change here; the order is picked by its id.
        override fun updateOrder(orderId: String, amount: BigDecimal, minProfit: BigDecimal?): Single<OptionPendingOrderResponse> =
            CoreServices.requests().create(OptionPendingOrderResponse::class.java, "update-option-pending-order")
                .param(orderId, "id")
                .param(amount, "amount")
                .param(minProfit, "min_profit")
                .exec()

        // Cancelling needs only the order's id, and the reply has the same response type as create
        // and update.
        override fun cancelOrder(orderId: String): Single<OptionPendingOrderResponse> =
            CoreServices.requests().create(OptionPendingOrderResponse::class.java, "cancel-option-pending-order")
                .param(orderId, "id")
                .exec()
    }
}
