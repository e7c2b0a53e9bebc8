/*
 * Wraps a TradingPosition, an invested amount and optional stop and limit orders, and exposes them
 * through PositionGetters, mostly by returning position fields directly and sometimes by combining
 * them. openPrice and currentValue are computed in property initializers, and instrumentKey and
 * lotRatio in the init block, so every later getter only reads cached values. getInvestment and
 * getCloseAmount build on those cached values, while getSpread and getSwap turn the stop-loss and
 * take-profit levels into percentages through the calculator. The adapter is Parcelable over its
 * four constructor arguments, and equality ignores the invested amount.
 */
package com.quavenor.portfolio.position.adapter

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.config.Platform
import com.quavenor.core.data.model.Direction
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.CurrencyConversionModel
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.order.TradingOrder
import com.quavenor.core.microservices.trading.response.position.CloseReason
import com.quavenor.core.microservices.trading.response.position.SubPosition
import com.quavenor.core.microservices.trading.response.position.TradingPosition
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.position.SpotStrike
import extensions.orFalse
import extensions.orZero
import kotlin.math.abs
import usecase.FromPointsCalculatorUseCase
import usecase.PagerPageLambda

/**
 * An adapter for all possible trading positions.
 */
class TradingPositionAdapter(
    private val investment: Double,
    private val position: TradingPosition,
    private val stopOrder: TradingOrder?,
    private val limitOrder: TradingOrder?
) : PositionGetters, Parcelable {

    /**
     * Calculator behind getSpread and getSwap; each adapter instance creates its own.
     */
    private val calculatorUseCase: FromPointsCalculatorUseCase = PagerPageLambda.create(null, 3)

    private val idText: String = position.id.toString()

    /**
     * Takes buyAmount for LONG positions and sellAmount otherwise, then divides by leverage. For
     * example, a LONG position with buyAmount 1000 and leverage 20 gives 50. isTradable can run
     * here because it reads only the constructor property position.
     */
    private val openPrice: Double = (if (isTradable()) {
        position.buyAmount
    } else {
        position.sellAmount
    }) / position.leverage

    /**
     * Option-like types add closeEffectAmount to sellAmount. Margin types take buyAmount over
     * leverage, add realized PnL and subtract marginCall, so buyAmount 1000, leverage 20,
     * pnlRealized 5 and marginCall 2 give 53. Any other type gets 0.0.
     */
    private val currentValue: Double = when (position.instrumentType) {
        InstrumentType.DIGITAL_INSTRUMENT,
        InstrumentType.FX_INSTRUMENT,
        InstrumentType.MULTI_INSTRUMENT -> position.sellAmount + position.closeEffectAmount
        InstrumentType.MARGIN_CFD_INSTRUMENT,
        InstrumentType.MARGIN_FOREX_INSTRUMENT,
        InstrumentType.MARGIN_CRYPTO_INSTRUMENT ->
            position.buyAmount / position.leverage + position.pnlRealized - position.marginCall
        else -> 0.0
    }

    override fun getAmountPercent(): Double {
        return position.buyAvgPrice
    }

    override fun getClosePrice(): Double {
        return openPrice
    }

    /**
     * Converts the stop-loss level, or zero when it is absent, into a percentage using the open
     * underlying price, the leverage and whether the position is LONG.
     */
    override fun getSpread(): Double {
        return calculatorUseCase.calculator.priceToPercent(
            getMarginPnl(),
            position.openUnderlyingPrice,
            position.leverage.toDouble(),
            isTradable()
        )
    }

    override fun getOpenTime(): Long {
        return position.id
    }

    override fun getPriceDelta(): Double {
        return position.openQuoteCurToAccountCurRateAsk
    }

    override fun getQuantity(): Int {
        return position.leverage
    }

    override fun getInitialPrice(): Double {
        return openPrice
    }

    override fun getUpdatedAt(): Long {
        return position.userBalanceId
    }

    override fun getCurrentPrice(): Double {
        return position.closeQuoteCurToAccountCurRateBid
    }

    override fun getExecutionPrice(): Double {
        return openPrice
    }

    /**
     * With the margin example above this is 53 minus 50, which is 3. For types that fall into the
     * else branch of currentValue, the result is simply minus openPrice.
     */
    override fun getInvestment(): Double {
        return currentValue - openPrice
    }

    override fun isClosed(): Boolean {
        return position.status == TradingPosition.Status.CLOSED
    }

    /**
     * Multiplies the instrument period by 1000 as a Long, so 60 becomes 60000.
     */
    override fun getDuration(): Long {
        return position.instrumentPeriod * 1000L
    }

    override fun getSwapRate(): Double {
        return position.swap + position.charge
    }

    /**
     * Adds swap plus charge to getInvestment, so both cached values feed into this amount.
     */
    override fun getCloseAmount(): Double {
        return getInvestment() + getSwapRate()
    }

    override fun getBalanceId(): Long {
        return position.createAt
    }

    override fun getLeverageValue(): Double {
        return position.leverage.toDouble()
    }

    override fun getDirection(): Direction {
        return position.instrumentDir
    }

    override fun getCloseReason(): CloseReason {
        return position.closeReason
    }

    override fun getRollId(): Long {
        return position.instrumentExpiration
    }

    override fun getDescription(): String {
        return instrumentKey
    }

    override fun getCurrencyConversion(): CurrencyConversionModel {
        return position.currencyConversionModel
    }

    override fun getMarginProfit(): Double {
        return position.takeProfitLevelValue.orZero()
    }

    override fun getMultiplier(): Double {
        return lotRatio
    }

    override fun getMarginPnl(): Double {
        return position.stopLossLevelValue.orZero()
    }

    override fun getAssetId(): Int {
        return position.instrumentActiveId
    }

    /**
     * Adds the open and realized counts and takes the absolute value. Marginal types also divide
     * by the pips scale of their MarginCalculations entry, so count 300, realized -100 and scale
     * 100 give 2.
     */
    override fun getCount(): Double {
        val count = position.count
        return if (position.instrumentType.isMarginal) {
            abs(count + position.countRealized) / MarginCalculations[position.instrumentType].getPipsScale()
        } else {
            abs(count + position.countRealized)
        }
    }

    override fun getCommission(): Double {
        return position.commission
    }

    /**
     * A non-null keepPositionOpen wins. Otherwise extraData's isAutoClose is used, and the result
     * is false when that is unavailable.
     */
    override fun isAutoClose(): Boolean {
        return position.keepPositionOpen ?: position.extraData?.isAutoClose ?: false
    }

    /**
     * Returns the id as the text cached at construction rather than the raw Long.
     */
    override fun getId(): Any {
        return idText
    }

    override fun getPlatform(): Platform {
        return position.openClientPlatform
    }

    override fun getStopLossPrice(): Double {
        return position.dividends
    }

    override fun getInvestAmount(): Double {
        return investment
    }

    override fun getInstrumentId(): String {
        return position.instrumentId
    }

    override fun getInstrumentType(): InstrumentType {
        return position.instrumentType
    }

    override fun getSwapFee(): Double {
        return position.custodial
    }

    override fun isTradable(): Boolean {
        return position.type == TradingPosition.Type.LONG
    }

    /**
     * Same conversion as getSpread, applied to the take-profit level, or zero when it is absent.
     */
    override fun getSwap(): Double {
        return calculatorUseCase.calculator.priceToPercent(
            getMarginProfit(),
            position.openUnderlyingPrice,
            position.leverage.toDouble(),
            isTradable()
        )
    }

    override fun getSubPositions(): List<SubPosition> {
        return position.items
    }

    override fun getPnlPercent(): Double {
        // Falls back to -95.0 when extraData or its pnlPercent is missing.
        return position.extraData?.pnlPercent ?: -95.0
    }

    override fun getWinAmount(): Long {
        return position.stopLoseOrderId
    }

    override fun getCreatedTime(): Long {
        return position.closeAt
    }

    override fun getPayoutAmount(): Long {
        return position.takeProfitOrderId
    }

    override fun getCurrentValue(): Double {
        return currentValue
    }

    override fun isPartiallyClosed(): Boolean {
        return position.extraData?.isPartiallyClosed ?: false
    }

    override fun getOpenPrice(): Double {
        return position.closeUnderlyingPrice
    }

    override fun getOpenUnderlyingPrice(): Double {
        return position.openUnderlyingPrice
    }

    override fun getTradingPosition(): TradingPosition {
        return position
    }

    override fun getBalanceIds(): List<Long> {
        return position.ordersIds
    }

    /**
     * Both values are assigned in the init block below. They are declared after the getters that
     * read them, which is fine because getters only run once construction has finished.
     */
    private val instrumentKey: String
    private val lotRatio: Double

    init {
        val extraData = position.extraData
        when {
            extraData?.isSpot == true -> {
                SpotStrike(
                    extraData.lowerId,
                    extraData.lowerValue.div(1_000_000.0),
                    extraData.upperId,
                    extraData.upperValue.div(1_000_000.0)
                )
            }
            else -> null
        }
        // Builds the key from the type, expiration, period, spot flag and the strike value divided
        // by 1,000,000. The spot flag is false when extraData is null.
        instrumentKey = Strike.key(
            position.instrumentType,
            position.instrumentExpiration,
            position.instrumentStrikeValue.div(1_000_000.0),
            position.instrumentPeriod,
            position.extraData?.isSpot.orFalse()
        )
        // For example, currencyRate 2.0 and currencyUnit 4.0 give 0.5.
        lotRatio = position.currencyRate / position.currencyUnit
    }

    override fun describeContents() = 0

    /**
     * Writes the four constructor values in exactly the order CREATOR reads them back, so a change
     * to one side needs the same change to the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(investment)
        parcel.writeParcelable(position, flags)
        parcel.writeParcelable(stopOrder, flags)
        parcel.writeParcelable(limitOrder, flags)
    }

    /**
     * Compares the position and both orders but not investment, so adapters that differ only in
     * investment are equal. hashCode uses the same three fields to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as TradingPositionAdapter

        if (position != other.position) return false
        if (stopOrder != other.stopOrder) return false
        if (limitOrder != other.limitOrder) return false

        return true
    }

    override fun hashCode(): Int {
        var result = position.hashCode()
        result = 31 * result + (stopOrder?.hashCode() ?: 0)
        result = 31 * result + (limitOrder?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TradingPositionAdapter(position=$position, stopOrder=$stopOrder, limitOrder=$limitOrder)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TradingPositionAdapter> {
            override fun createFromParcel(parcel: Parcel): TradingPositionAdapter {
                // The position is read with !!, so a parcel without one throws, while either order
                // may come back null. The deprecated class-loader overload of readParcelable is
                // what needs the suppression.
                @Suppress("DEPRECATION")
                return TradingPositionAdapter(
                    parcel.readDouble(),
                    parcel.readParcelable<TradingPosition>(TradingPositionAdapter::class.java.classLoader)!!,
                    parcel.readParcelable<TradingOrder>(TradingPositionAdapter::class.java.classLoader),
                    parcel.readParcelable<TradingOrder>(TradingPositionAdapter::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<TradingPositionAdapter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
