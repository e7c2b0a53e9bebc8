package com.quavenor.portfolio.position

import android.os.Parcelable
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.order.OrderRejectStatus
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.core.microservices.trading.response.order.OrderStatus
import com.quavenor.core.microservices.trading.response.order.OrderType
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable

/**
 * Identifiable lets list diffing match orders by their String id.
 */
interface Order : Identifiable<String>, Parcelable, AssetIdentifier {
    override val assetId: Int
    val positionId: Long
    val status: OrderStatus
    val type: OrderType
    val instrumentId: String
    override val instrumentType: InstrumentType
    val side: OrderSide
    val createdAt: Long
    val updatedAt: Long
    val expirationTime: Long
    val openPrice: Double
    val amount: Double
    val count: Double
    val invest: Double
    val openTime: Long
    val closeTime: Long
    val profit: Double
    val totalProfit: Double

    val pnl: Double?
    val isCall: Boolean
    /**
     * An order on a marginal instrument counts as active only while it is not pending.
     */
    val isMarginalActive: Boolean
        get() = instrumentType.isMarginal() && !isPending

    val isFilled: Boolean
    val isClosed: Boolean
    val isPending: Boolean

    val rejectStatus: OrderRejectStatus?

    val leverage: Int
    val limitPrice: Double
    val stopPrice: Double?

    val stopLossKind: TPSLKind?
    val takeProfitKind: TPSLKind?
    val stopLossValue: Double?
    val takeProfitValue: Double?

    /** How the order is being executed, when the server says; null while it just waits. */
    val executionStatus: ExecutionStatus?
        get() = null

    /** A working order waits in the book (new or partly filled). */
    fun isWorking(): Boolean = status == OrderStatus.NEW || status == OrderStatus.PARTIALLY_FILLED

    /** A working order that is not being executed other than on the exchange. */
    fun isNewOrder(): Boolean = isWorking() && (executionStatus == null || executionStatus == ExecutionStatus.EXCHANGE)

    enum class ExecutionStatus { EXCHANGE }

    /** The order statuses under the names the portfolio streams use. */
    object Status {
        val REJECTED = OrderStatus.REJECTED
    }
}
