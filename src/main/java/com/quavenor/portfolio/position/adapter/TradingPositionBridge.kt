/*
 * Lets the app treat a TradingPositionAdapter as a Position: asPosition wraps the adapter in a
 * TradingPositionBridge. Each bridge property calls one adapter getter on every read, so nothing
 * is copied and the values follow the adapter. Parceling, equality and hashing all go through the
 * wrapped adapter alone. A bridge read back from a Parcel is a new bridge, equal to the one
 * written whenever the adapter's own parceling yields an equal adapter.
 */
package com.quavenor.portfolio.position.adapter

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.config.Platform
import com.quavenor.core.data.model.Direction
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.CurrencyConversionModel
import com.quavenor.core.microservices.trading.response.position.CloseReason
import com.quavenor.core.microservices.trading.response.position.SubPosition
import com.quavenor.core.microservices.trading.response.position.TradingPosition
import com.quavenor.portfolio.position.Position

/** The trading position's values as the app's [Position]. */
fun TradingPositionAdapter.asPosition(): Position = TradingPositionBridge(this)

/**
 * A [Position] that reads every value from the getters of a [TradingPositionAdapter].
 */
class TradingPositionBridge(val values: TradingPositionAdapter) : Position {
    // getId() is untyped, so the id is whatever its toString() gives; a numeric id 123 becomes
    // "123".
    override val id: String get() = values.getId().toString()
    override val instrumentId: String get() = values.getInstrumentId()
    override val instrumentType: InstrumentType get() = values.getInstrumentType()
    override val assetId: Int get() = values.getAssetId()
    override val count: Double get() = values.getCount()
    override val balanceId: Long get() = values.getBalanceId()
    override val investAmount: Double get() = values.getInvestAmount()
    override val amountPercent: Double get() = values.getAmountPercent()
    override val multiplier: Double get() = values.getMultiplier()
    override val winAmount: Long get() = values.getWinAmount()
    override val payoutAmount: Long get() = values.getPayoutAmount()
    override val rollId: Long get() = values.getRollId()
    override val description: String get() = values.getDescription()
    override val direction: Direction get() = values.getDirection()
    override val createdTime: Long get() = values.getCreatedTime()
    override val duration: Long get() = values.getDuration()
    override val updatedAt: Long get() = values.getUpdatedAt()
    override val openPrice: Double get() = values.getOpenPrice()
    // The strike is read from the open underlying price getter, not from a getter of its own.
    override val strikePrice: Double get() = values.getOpenUnderlyingPrice()
    override val currentPrice: Double get() = values.getCurrentPrice()
    override val closePrice: Double get() = values.getClosePrice()
    override val executionPrice: Double get() = values.getExecutionPrice()
    override val investment: Double get() = values.getInvestment()
    override val currentValue: Double get() = values.getCurrentValue()
    override val closeAmount: Double get() = values.getCloseAmount()
    override val priceDelta: Double get() = values.getPriceDelta()
    override val spread: Double get() = values.getSpread()
    override val platform: Platform get() = values.getPlatform()
    override val marginProfit: Double get() = values.getMarginProfit()
    override val marginPnl: Double get() = values.getMarginPnl()
    override val stopLossPrice: Double get() = values.getStopLossPrice()
    override val swapFee: Double get() = values.getSwapFee()
    override val swapRate: Double get() = values.getSwapRate()
    override val swap: Double get() = values.getSwap()
    override val leverageValue: Double get() = values.getLeverageValue()
    override val closeReason: CloseReason get() = values.getCloseReason()
    override val openTime: Long get() = values.getOpenTime()
    override val currencyConversion: CurrencyConversionModel get() = values.getCurrencyConversion()
    override val quantity: Int get() = values.getQuantity()
    override val commission: Double get() = values.getCommission()
    override val balanceIds: List<Long> get() = values.getBalanceIds()
    override val subPositions: List<SubPosition> get() = values.getSubPositions()
    override val tradingPosition: TradingPosition get() = values.getTradingPosition()
    override val isClosed: Boolean get() = values.isClosed()
    override val isPartiallyClosed: Boolean get() = values.isPartiallyClosed()
    override val isTradable: Boolean get() = values.isTradable()
    override val isAutoClose: Boolean get() = values.isAutoClose()

    // Returns 0 because the parcel carries no file descriptors.
    override fun describeContents(): Int = 0

    // Only the adapter is written. createFromParcel reads it back with a single readParcelable, so
    // the write and the read must stay paired.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(values, flags)
    }

    // Two bridges are equal when their adapters are equal, and hashCode uses the same adapter,
    // which keeps them consistent for sets and maps. A bare adapter is never equal to its bridge.
    override fun equals(other: Any?): Boolean = other is TradingPositionBridge && other.values == values

    override fun hashCode(): Int = values.hashCode()

    override fun toString(): String = "TradingPositionBridge($values)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TradingPositionBridge> {
            // The one-argument readParcelable is deprecated on newer API levels, hence the
            // suppression. The adapter's class loader is passed so its class can be found, and a
            // null read throws NullPointerException through !!.
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): TradingPositionBridge =
                TradingPositionBridge(source.readParcelable(TradingPositionAdapter::class.java.classLoader)!!)

            // The array starts with every slot null, for the platform to fill.
            override fun newArray(size: Int): Array<TradingPositionBridge?> = arrayOfNulls(size)
        }
    }
}
