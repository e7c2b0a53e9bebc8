/*
 * Presents a portfolio position as a Position by combining two sources: fields read straight from
 * the wrapped PortfolioPosition, and fields forwarded to a delegate Position chosen once at
 * construction. Blitz, turbo and binary instruments get a TradingOptionAdapter over the raw
 * option, and every other type gets a TradingPositionAdapter view of the position's trading
 * position. A few getters compute their value instead, adding the margin amount or flipping a sign
 * depending on the instrument type. Equality, hashing and parcelling use the wrapped position
 * alone, and the delegate is rebuilt from it whenever a parcelled adapter is recreated.
 */
package com.quavenor.portfolio.position.adapter

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.config.Platform
import com.quavenor.core.data.model.Direction
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.binaryoptions.response.TradingOption
import com.quavenor.core.microservices.portfolio.response.CurrencyConversionModel
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.core.microservices.trading.response.position.CloseReason
import com.quavenor.core.microservices.trading.response.position.SubPosition
import com.quavenor.core.microservices.trading.response.position.TradingPosition
import com.quavenor.portfolio.position.Position

class PortfolioPositionAdapter(val position: PortfolioPosition) : Position, Parcelable {
    /**
     * Fixed for the adapter's lifetime and never parcelled; init is the only place it is set.
     */
    val delegate: Position

    init {
        // Options are backed by the raw option, everything else by the trading position
        delegate = when (position.instrumentType) {
            // Construction fails for these types if rawOption is not a TradingOption, because the
            // as? cast yields null and the assertion throws; for all other types it fails if
            // tradingPosition() returns null.
            InstrumentType.BLITZ_INSTRUMENT,
            InstrumentType.TURBO_INSTRUMENT,
            InstrumentType.BINARY_INSTRUMENT -> TradingOptionAdapter((position.rawOption as? TradingOption)!!)
            else -> TradingPositionAdapter(position.investAmount, position.tradingPosition()!!, null, null).asPosition()
        }
    }

    override val commission: Double
        get() = delegate.commission

    override val isAutoClose: Boolean
        get() = delegate.isAutoClose

    override val platform: Platform
        get() = position.platform

    override val marginProfit: Double
        get() = position.tradingPosition()?.takeProfitLevelValue ?: position.marginProfit

    override val stopLossPrice: Double
        get() = delegate.stopLossPrice

    override val tradingOption: TradingOption?
        get() = delegate.tradingOption

    /**
     * Read from the position, not the delegate, so option types never reach
     * TradingOptionAdapter.investAmount, which throws.
     */
    override val investAmount: Double
        get() = position.investAmount

    override val swapFee: Double
        get() = delegate.swapFee

    override val isTradable: Boolean
        get() = delegate.isTradable

    override val swap: Double
        get() = position.swap

    override val subPositions: List<SubPosition>
        get() = delegate.subPositions

    override val rolloverAmount: Double
        get() = delegate.rolloverAmount

    override val isHedged: Boolean
        get() = delegate.isHedged

    override val winAmount: Long
        get() = delegate.winAmount

    override val createdTime: Long
        get() = position.createdTime

    override val payoutAmount: Long
        get() = delegate.payoutAmount

    /**
     * Option types report currentValue minus marginAmount, e.g. 180 - 100 gives 80; all other
     * types pass position.investment through.
     */
    override val investment: Double
        get() = if (position.instrumentType.isOption()) position.currentValue - position.marginAmount else position.investment

    override val marginPercent: Double
        get() = delegate.marginPercent

    override val openPrice: Double
        get() = position.openPrice

    override val isPartiallyClosed: Boolean
        get() = delegate.isPartiallyClosed

    /**
     * Marginal types add the margin amount back, e.g. currentValue 15 with marginAmount 100
     * reports 115; other types report currentValue as is.
     */
    override val currentValue: Double
        get() = if (position.instrumentType.isMarginal()) (position.currentValue + position.marginAmount) else position.currentValue

    override val tradingPosition: TradingPosition?
        get() = delegate.tradingPosition

    override val balanceIds: List<Long>
        get() = delegate.balanceIds

    override val amountPercent: Double
        get() = delegate.amountPercent

    override val closePrice: Double
        get() = position.closePrice

    override val spread: Double
        get() = position.spread

    override fun describeContents(): Int = 0

    override val openTime: Long
        get() = position.openTime

    /**
     * Only the wrapped position is compared; the delegate is built from it and so adds nothing to
     * identity, and hashCode below uses the same single field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PortfolioPositionAdapter

        if (position != other.position) return false

        return true
    }

    override val priceDelta: Double
        get() = position.tradingPosition()?.openQuoteCurToAccountCurRateAsk ?: 0.0

    override val isDeferred: Boolean
        get() = position.tradingPosition()?.isMarginIsolated ?: false

    override val assetId: Int
        get() = position.assetId

    override val count: Double
        get() = delegate.count

    override val id: String get() = position.id

    override val instrumentId: String
        get() = delegate.instrumentId

    override val instrumentType: InstrumentType
        get() = position.instrumentType

    override val quantity: Int
        get() = delegate.quantity

    override val marginAmount: Double
        get() = position.marginAmount

    override fun hashCode(): Int {
        return position.hashCode()
    }

    override val updatedAt: Long
        get() = position.updatedAt

    /**
     * Reads 0.0 when tradingPosition() returns null.
     */
    override val currentPrice: Double
        get() = position.tradingPosition()?.currentPrice ?: 0.0

    override val executionPrice: Double
        get() = position.executionPrice

    /**
     * Only the CLOSED status counts; every other status reports the position as open.
     */
    override val isClosed: Boolean
        get() = position.status == PortfolioPosition.Status.CLOSED

    override val duration: Long
        get() = delegate.duration

    /**
     * Marginal types negate the position's own rate, e.g. 0.02 becomes -0.02; other types take the
     * delegate's value without a sign change.
     */
    override val swapRate: Double
        get() = if (position.instrumentType.isMarginal()) -position.swapRate else delegate.swapRate

    override val closeAmount: Double
        get() = position.closeAmount

    override val closeId: Long
        get() = delegate.closeId

    override val balanceId: Long
        get() = position.balanceId

    override val leverageValue: Double
        get() = delegate.leverageValue

    override val direction: Direction
        get() = delegate.direction

    override val closeReason: CloseReason
        get() = position.closeReason

    override val rollId: Long
        get() = delegate.rollId

    override val description: String
        get() = delegate.description

    override fun toString(): String {
        return "PortfolioPositionAdapter(position=$position)"
    }

    /**
     * Read from the trading position rather than the delegate, falling back to UNKNOWN; option
     * types therefore never call TradingOptionAdapter.currencyConversion, which throws.
     */
    override val currencyConversion: CurrencyConversionModel
        get() = position.tradingPosition()?.currencyConversionModel ?: CurrencyConversionModel.UNKNOWN

    override val multiplier: Double
        get() = delegate.multiplier

    /**
     * Only the position is written and the delegate is not; init rebuilds the delegate when
     * CREATOR constructs the adapter again.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(position, flags)
    }

    override val strikePrice: Double
        get() = position.strikePrice

    override val marginPnl: Double
        get() = position.tradingPosition()?.stopLossLevelValue ?: position.stopLossLevelValue

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PortfolioPositionAdapter> {
            override fun createFromParcel(parcel: Parcel): PortfolioPositionAdapter {
                // Recreating runs init, so the same construction failures apply to the restored
                // position; the assertion throws if the parcel held null.
                return PortfolioPositionAdapter(parcel.readParcelable<PortfolioPosition>(PortfolioPositionAdapter::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<PortfolioPositionAdapter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
