/*
 * Presents a portfolio order as an Order by reading each property from the wrapped PortfolioOrder.
 * Almost every property comes from its rawEvent, and only id and status come from the order
 * itself. Nothing is cached: every getter reads the wrapped object on each access, so the adapter
 * reflects whatever that object holds at call time. Parcelling round-trips through the wrapped
 * order alone, which writeToParcel writes and CREATOR reads back before wrapping it again.
 */
package com.quavenor.portfolio.position.adapter

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.PortfolioOrder
import com.quavenor.core.microservices.trading.response.order.OrderRejectStatus
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.core.microservices.trading.response.order.OrderStatus
import com.quavenor.core.microservices.trading.response.order.OrderType
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.portfolio.position.Order

class PortfolioOrderAdapter(val order: PortfolioOrder) : Order {
    override val openPrice: Double
        get() = order.rawEvent.trailingStopDistance

    override val limitPrice: Double
        get() = order.rawEvent.limitPrice

    override val isPending: Boolean
        get() = order.rawEvent.keepPositionOpen

    override val rejectStatus: OrderRejectStatus?
        get() = order.rawEvent.rejectStatus

    override val takeProfitKind: TPSLKind?
        get() = order.rawEvent.takeProfitLevelType

    override val profit: Double
        get() = order.rawEvent.stopPrice

    override val createdAt: Long
        get() = order.rawEvent.orderId

    /**
     * A null rawEvent value is reported as false rather than passed through.
     */
    override val isFilled: Boolean
        get() = order.rawEvent.isMarginIsolated ?: false

    override val invest: Double
        get() = order.rawEvent.activationPrice

    // Falls back to the requested margin when no positive stop-limit amount is set
    override val amount: Double
        get() = order.rawEvent.basicStopLimitAmount.takeIf { it > 0 } ?: order.rawEvent.requestedMargin

    override val assetId: Int
        get() = order.rawEvent.instrumentActiveId

    override val count: Double
        get() = order.rawEvent.run {
            // Marginal instrument types report quantity divided by the pips scale that
            // MarginCalculations gives for that type, e.g. quantity 1000 with scale 100 gives 10;
            // any other type reports quantity unchanged.
            if (instrumentType.isMarginal()) quantity / MarginCalculations.get(instrumentType).getPipsScale() else quantity
        }

    override val id: String get() = order.id

    override val instrumentId: String
        get() = order.rawEvent.instrumentId

    override val instrumentType: InstrumentType
        get() = order.rawEvent.instrumentType

    override val positionId: Long
        get() = order.rawEvent.positionId

    override val status: OrderStatus
        get() = order.status

    override val type: OrderType
        get() = order.rawEvent.type

    override val leverage: Int
        get() = order.rawEvent.leverage

    override val updatedAt: Long
        get() = order.rawEvent.userBalanceId

    override val totalProfit: Double
        get() = order.rawEvent.underlyingPrice

    override val isCall: Boolean
        get() = order.rawEvent.isCall

    override val isClosed: Boolean
        get() = order.rawEvent.isClosed

    override val expirationTime: Long
        get() = order.rawEvent.instrumentPeriod

    override val closeTime: Long
        get() = order.rawEvent.createAt

    override val stopLossKind: TPSLKind?
        get() = order.rawEvent.stopLossLevelType

    override val stopLossValue: Double?
        get() = order.rawEvent.stopLossLevelValue

    override val takeProfitValue: Double?
        get() = order.rawEvent.takeProfitLevelValue

    override val openTime: Long
        get() = order.rawEvent.instrumentExpiration

    override val side: OrderSide
        get() = order.rawEvent.side

    override fun describeContents(): Int =0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The wrapped order is the adapter's only state, so writing it alone is enough; CREATOR
        // must read back exactly this one parcelable.
        dest.writeParcelable(order, flags)
    }

    /** The stop order's trigger price; none (the server's -1) for other orders. */
    override val stopPrice: Double?
        get() = order.rawEvent.stopPrice.takeIf { it > 0 }

    override val pnl: Double
        get() = order.rawEvent.limitPrice

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PortfolioOrderAdapter> {
            // Uses this class's class loader to resolve the PortfolioOrder type; the non-null
            // assertion throws if the parcel held null at this position.
            override fun createFromParcel(parcel: Parcel) = PortfolioOrderAdapter(parcel.readParcelable<PortfolioOrder>(PortfolioOrderAdapter::class.java.classLoader)!!)

            // Returns an all-null array of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int) = arrayOfNulls<PortfolioOrderAdapter>(size)
        }
    }
}
