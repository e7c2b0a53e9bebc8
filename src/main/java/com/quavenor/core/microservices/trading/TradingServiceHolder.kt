package com.quavenor.core.microservices.trading

import com.google.gson.annotations.SerializedName
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import io.reactivex.Completable
import io.reactivex.Single
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import n7.TpslLevelSome
import n7.TpslLevelState

/**
 * The trading requests that change a margin deal's limits: an order's quantity, side instrument,
 * stop loss, take profit and keep-open flag; one limit of a position; a position's keep-open flag.
 * Each answers with the id of the order it placed.
 */
interface TradingServiceHolder {

    /** What a change request answers: the id of the order it placed (under either name). */
    data class OrderChange(
        @SerializedName("id") val id: Long? = null,
        @SerializedName("order_id") val orderId: Long? = null,
    )

    fun updateOrder(
        instrumentType: InstrumentType,
        orderId: Long,
        quantity: String,
        sellInstrumentId: String?,
        buyInstrumentId: String?,
        stopLoss: TPSLLevel?,
        takeProfit: TPSLLevel?,
        isTrailing: Boolean,
        isBuy: Boolean,
        keepPositionOpen: Boolean?,
    ): Single<OrderChange>

    /** Sets (or, with no level, removes) the stop loss ([isStopLoss]) or the take profit of a position. */
    fun changeTpsl(instrumentType: InstrumentType, isStopLoss: Boolean, positionId: Long, level: TPSLLevel?): Single<OrderChange>

    fun changeKeepPositionOpen(instrumentType: InstrumentType, positionId: Long, keepPositionOpen: Boolean?): Single<OrderChange>

    /** The trading requests themselves (callers reach them as `holder.tradingService`). */
    val tradingService: TradingServiceHolder get() = this

    /**
     * Moves the pending (deferred) order [positionId] to [price] with [quantity] (worth [margin]) on the
     * instrument [instrumentActiveId], with its limits ([TpslLevelNone] removes one).
     */
    fun positionDeferredChange(
        positionId: Long,
        instrumentType: InstrumentType,
        instrumentActiveId: Int,
        price: Double,
        takeProfit: TpslLevelState?,
        stopLoss: TpslLevelState?,
        margin: Double,
        quantity: Double,
    ): Completable =
        CoreServices.requests().create(OrderChange::class.java, "update-order").apply {
            microserviceName = TradingMicroService.getMs(instrumentType).serviceName()
            putParam(positionId, "order_id")
            putParam(instrumentType, "instrument_type")
            putParam(instrumentActiveId, "active_id")
            putParam(price, "price")
            putParam(quantity.toString(), "count")
            putParam(margin, "margin")
            putParam((takeProfit as? TpslLevelSome)?.let { TPSLLevel.fromDouble(TPSLKind.PRICE, it.level) }, "take_profit")
            putParam((stopLoss as? TpslLevelSome)?.let { TPSLLevel.fromDouble(TPSLKind.PRICE, it.level) }, "stop_loss")
        }.exec().ignoreElement()

    /** The requests over the app's connection, to the trading service of the instrument type. */
    companion object Bus : TradingServiceHolder {

        private fun request(name: String, instrumentType: InstrumentType) =
            CoreServices.requests().create(OrderChange::class.java, name).apply {
                microserviceName = TradingMicroService.getMs(instrumentType).serviceName()
            }

        override fun updateOrder(
            instrumentType: InstrumentType, orderId: Long, quantity: String, sellInstrumentId: String?,
            buyInstrumentId: String?, stopLoss: TPSLLevel?, takeProfit: TPSLLevel?, isTrailing: Boolean,
            isBuy: Boolean, keepPositionOpen: Boolean?,
        ): Single<OrderChange> = request("update-order", instrumentType).apply {
            putParam(orderId, "order_id")
            putParam(instrumentType, "instrument_type")
            putParam(quantity, "count")
            putParam(if (isBuy) "buy" else "sell", "side")
            putParam(sellInstrumentId ?: buyInstrumentId, "instrument_id")
            putParam(stopLoss, "stop_loss")
            putParam(takeProfit, "take_profit")
            putParam(isTrailing, "use_trail_stop")
            putParam(keepPositionOpen, "keep_position_open")
        }.exec()

        override fun changeTpsl(instrumentType: InstrumentType, isStopLoss: Boolean, positionId: Long, level: TPSLLevel?): Single<OrderChange> =
            request("change-tpsl", instrumentType).apply {
                putParam(positionId, "position_id")
                putParam(level, if (isStopLoss) "stop_loss" else "take_profit")
            }.exec()

        override fun changeKeepPositionOpen(instrumentType: InstrumentType, positionId: Long, keepPositionOpen: Boolean?): Single<OrderChange> =
            request("change-keep-position-open", instrumentType).apply {
                putParam(positionId, "position_id")
                putParam(keepPositionOpen, "keep_position_open")
            }.exec()
    }
}
