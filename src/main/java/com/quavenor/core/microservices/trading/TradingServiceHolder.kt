package com.quavenor.core.microservices.trading

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import io.reactivex.Single

/** The trading service's changes of a pending order or an open position (the service picked by instrument type). */
interface TradingServiceHolder {

    /**
     * Changes the pending order [orderId]: its [amount], the instrument (a put or a call one), its
     * stop-loss and take-profit levels, the trailing stop and whether the position stays open.
     */
    fun updateOrder(
        instrumentType: InstrumentType,
        orderId: Long,
        amount: String,
        putInstrumentId: String?,
        callInstrumentId: String?,
        stopLoss: TPSLLevel?,
        takeProfit: TPSLLevel?,
        useTrailStop: Boolean,
        isCall: Boolean,
        keepPositionOpen: Boolean?
    ): Single<PlaceOrderResult>

    /** Sets the stop-loss ([isStopLoss]) or the take-profit of position [positionId] to [level] (null removes it). */
    fun changeTpsl(instrumentType: InstrumentType, isStopLoss: Boolean, positionId: Long, level: TPSLLevel?): Single<PlaceOrderResult>

    /** Sets whether position [positionId] stays open at its expiration. */
    fun changeKeepPositionOpen(instrumentType: InstrumentType, positionId: Long, keepPositionOpen: Boolean?): Single<PlaceOrderResult>
}
