package com.quavenor.portfolio.details.lightforex

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position

/** The deal a light-forex details screen shows: an open position or a pending order. */
sealed interface DetailsParams {
    /** The deal's own id (the position's or the order's). */
    val id: String

    /** The id of the position the deal is (or, for an order, will be). */
    val positionId: Long

    val assetId: Int

    val instrumentType: InstrumentType

    /** Whether the deal is a pending order: its confirmation is an order's, and closing it cancels the order and leaves the screen. */
    fun isLong(): Boolean

    fun isMarginal(): Boolean = instrumentType.isMarginal()
}

data class PositionDetailsParams(val position: Position) : DetailsParams {
    override val id: String get() = position.id
    override val positionId: Long get() = position.positionId
    override val assetId: Int get() = position.assetId
    override val instrumentType: InstrumentType get() = position.instrumentType
    override fun isLong(): Boolean = false
}

data class OrderDetailsParams(val order: Order) : DetailsParams {
    override val id: String get() = order.id
    override val positionId: Long get() = order.positionId
    override val assetId: Int get() = order.assetId
    override val instrumentType: InstrumentType get() = order.instrumentType
    override fun isLong(): Boolean = true
}
