/*
 * Declares a position's values as plain getter methods, under the same names that
 * TradingPositionBridge calls on TradingPositionAdapter to fill each Position property. Nothing
 * here holds state; each method only promises a value of its type.
 */
package com.quavenor.portfolio.position.adapter

import com.quavenor.config.Platform
import com.quavenor.core.data.model.Direction
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.CurrencyConversionModel
import com.quavenor.core.microservices.trading.response.position.CloseReason
import com.quavenor.core.microservices.trading.response.position.SubPosition
import com.quavenor.core.microservices.trading.response.position.TradingPosition

/**
 * A position's values as getter methods, the form [TradingPositionAdapter] gives them in.
 * [asPosition] turns them into the app's [com.quavenor.portfolio.position.Position].
 */
interface PositionGetters {
    fun getAmountPercent(): Double
    fun getClosePrice(): Double
    fun getSpread(): Double
    fun getOpenTime(): Long
    fun getPriceDelta(): Double
    fun getQuantity(): Int
    fun getInitialPrice(): Double
    fun getUpdatedAt(): Long
    fun getCurrentPrice(): Double
    fun getExecutionPrice(): Double
    fun getInvestment(): Double
    fun isClosed(): Boolean
    fun getDuration(): Long
    fun getSwapRate(): Double
    fun getCloseAmount(): Double
    /**
     * Both a single balance id and the list from getBalanceIds are declared; the bridge exposes
     * each as its own Position property.
     */
    fun getBalanceId(): Long
    fun getLeverageValue(): Double
    fun getDirection(): Direction
    fun getCloseReason(): CloseReason
    fun getRollId(): Long
    fun getDescription(): String
    fun getCurrencyConversion(): CurrencyConversionModel
    fun getMarginProfit(): Double
    fun getMultiplier(): Double
    fun getMarginPnl(): Double
    fun getAssetId(): Int
    fun getCount(): Double
    fun getCommission(): Double
    fun isAutoClose(): Boolean
    /**
     * The id is untyped; TradingPositionBridge turns it into text with toString().
     */
    fun getId(): Any
    fun getPlatform(): Platform
    fun getStopLossPrice(): Double
    fun getInvestAmount(): Double
    fun getInstrumentId(): String
    fun getInstrumentType(): InstrumentType
    fun getSwapFee(): Double
    fun isTradable(): Boolean
    fun getSwap(): Double
    fun getSubPositions(): List<SubPosition>
    fun getPnlPercent(): Double
    fun getWinAmount(): Long
    fun getCreatedTime(): Long
    fun getPayoutAmount(): Long
    fun getCurrentValue(): Double
    fun isPartiallyClosed(): Boolean
    fun getOpenPrice(): Double
    /**
     * TradingPositionBridge exposes this value as Position.strikePrice.
     */
    fun getOpenUnderlyingPrice(): Double
    /**
     * The raw trading position that the other values describe; the bridge passes it through
     * unchanged as tradingPosition.
     */
    fun getTradingPosition(): TradingPosition
    fun getBalanceIds(): List<Long>
}
