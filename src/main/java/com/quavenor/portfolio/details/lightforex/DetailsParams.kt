package com.quavenor.portfolio.details.lightforex

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import java.math.BigDecimal

/** The deal a light-forex details screen shows: an open position or a pending order. */
sealed interface DetailsParams {
    /** The deal's own id (the position's or the order's). */
    val id: String

    /** The id of the position the deal is (or, for an order, will be). */
    val positionId: Long

    val assetId: Int

    val instrumentType: InstrumentType

    /** The deal's price: a position's open price, an order's amount to open at (what the order's price is compared to). */
    val price: BigDecimal

    /** The deal's size: money for a balance-based deal, else its quantity. */
    val amount: BigDecimal

    /** Whether the deal's size is an amount of the balance's money rather than a quantity. */
    val isBalanceBased: Boolean

    /** Whether the deal is a pending order: its confirmation is an order's, and closing it cancels the order and leaves the screen. */
    fun isLong(): Boolean

    fun isMarginal(): Boolean = instrumentType.isMarginal()
}

data class PositionDetailsParams(val position: Position) : DetailsParams {
    override val id: String get() = position.id
    override val positionId: Long get() = position.positionId
    override val assetId: Int get() = position.assetId
    override val instrumentType: InstrumentType get() = position.instrumentType
    override val price: BigDecimal get() = BigDecimal.valueOf(position.openPrice)
    override val amount: BigDecimal get() = BigDecimal.valueOf(position.count)
    override val isBalanceBased: Boolean get() = false
    override fun isLong(): Boolean = false
}

data class OrderDetailsParams(val order: Order) : DetailsParams {
    override val id: String get() = order.id
    override val positionId: Long get() = order.positionId
    override val assetId: Int get() = order.assetId
    override val instrumentType: InstrumentType get() = order.instrumentType
    override val price: BigDecimal get() = BigDecimal.valueOf(order.invest)
    override val amount: BigDecimal get() = BigDecimal.valueOf(if (order.isFilled) order.amount else order.count)
    override val isBalanceBased: Boolean get() = order.isFilled
    override fun isLong(): Boolean = true
}
