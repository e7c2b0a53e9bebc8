package domain

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrder
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderDirection
import io.reactivex.Completable
import io.reactivex.Flowable
import java.math.BigDecimal

/** The options the user queued to open later (pending option orders) on the current balance. */
interface OptionPendingOrdersRepository {

    fun createOrder(
        assetId: Long,
        instrumentType: InstrumentType,
        pendingType: Int,
        direction: OptionPendingOrderDirection,
        amount: BigDecimal,
        minProfit: BigDecimal?,
        createdAtMs: Long,
        expirationSizeMs: Long,
        expireAtMs: Long
    ): Completable

    fun updateOrder(orderId: String, amount: BigDecimal, minProfit: BigDecimal?): Completable

    /** The queued orders, again after each change. */
    fun getPendingOrders(): Flowable<List<OptionPendingOrder>>

    fun cancelOrder(orderId: String): Completable
}
