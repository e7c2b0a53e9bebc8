/*
 * Describes a portfolio position across option and margin instruments. Most members have defaults
 * that return zero, -1, empty or neutral values, so an implementation overrides only what its
 * instrument supplies. Derived members compute return, deltas, direction, win and profit state
 * from the base values, so overriding a base value also changes them.
 */
package com.quavenor.portfolio.position

import android.os.Parcelable
import com.quavenor.config.Platform
import com.quavenor.core.data.model.Direction
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.core.microservices.binaryoptions.response.TradingOption
import com.quavenor.core.microservices.portfolio.response.CurrencyConversionModel
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.position.CloseReason
import com.quavenor.core.microservices.trading.response.position.RolledOverReason
import com.quavenor.core.microservices.trading.response.position.SubPosition
import com.quavenor.core.microservices.trading.response.position.TradingPosition
import com.quavenor.core.microservices.trading.response.position.WinReason
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable

interface Position : Identifiable<String>, Parcelable, AssetIdentifier {
    val instrumentId: String
    override val instrumentType: InstrumentType
    override val assetId: Int
    val count: Double
    /**
     * The null default makes expirationTime 0.
     */
    val tradingOption: TradingOption? get() = null

    val balanceId: Long

    val investAmount: Double

    val amountValue: Double
        get() = 0.0
    val amountPercent: Double

    val marginPercent: Double
        get() = 0.0
    val payoutAmount: Long
        get() = 0
    val multiplier: Double
        get() = 1.0
    val winAmount: Long
        get() = 0
    /**
     * With the default -1, isWon is always false.
     */
    val closeId: Long
        get() = -1
    val rollId: Long
        get() = 0
    val description: String
        get() = ""

    val direction: Direction
        get() = Direction.UNKNOWN

    val createdTime: Long
    val duration: Long
        get() = 0

    /** An option's expiration moment in ms (its option's expiration time, in seconds, times 1000); 0 without an option. */
    val expirationTime: Long
        get() = (tradingOption?.expiration ?: 0L) * 1000L

    /** The expiration's length in ms ([duration] is in seconds). */
    val expirationPeriod: Long
        get() = duration * 1000L

    val updatedAt: Long

    val openPrice: Double
    val strikePrice: Double
    val currentPrice: Double
    val closePrice: Double
    val executionPrice: Double
    val investment: Double

    /**
     * Example: currentValue 120 over baseValue (investAmount) 100 gives 120; returnDelta is then
     * 20.
     */
    val returnPercent: Double
        get() = (currentValue / baseValue * 100)
    val returnDelta: Double
        get() = (returnPercent - 100)
    val baseValue: Double
        get() = investAmount
    val currentValue: Double
    val closeAmount: Double

    /**
     * Example: current 95 against base 100 gives -5.
     */
    val netDelta: Double
        get() = currentValue - baseValue
    /**
     * Short positions invert the sign. Example: open 1.10, current 1.12 gives 0.02 when long and
     * -0.02 when short.
     */
    val priceDelta: Double
        get() = if (isLong) currentPrice - openPrice else openPrice - currentPrice
    val spread: Double
        get() = 0.toDouble()

    // Margin
    val platform: Platform
    /**
     * Read by isProfitableAtClose for marginal instruments.
     */
    val marginProfit: Double
        get() = 0.0
    /**
     * Read by isProfitable for marginal instruments.
     */
    val marginPnl: Double
        get() = 0.0
    val stopLossPrice: Double
        get() = 0.0
    val takeProfitPrice: Double
        get() = 0.0
    val swapFee: Double
        get() = 0.0
    val swapRate: Double
        get() = 0.0
    val swap: Double
        get() = 0.0

    /** Amount added to the position by rollovers. */
    val rolloverAmount: Double
        get() = 0.0

    /** Margin held by the position. */
    val marginAmount: Double
        get() = 0.0

    /** The position's leverage. */
    val leverageValue: Double
        get() = multiplier

    /**
     * Drives isRolledOver and, with closeId, isWon.
     */
    val closeReason: CloseReason
    val openTime: Long
    val currencyConversion: CurrencyConversionModel
    val quantity: Int
        get() = 1

    val commission: Double
        get() = 0.0

    val balanceIds: List<Long>

    val subPositions: List<SubPosition>
        get() = listOf()

    val sign: Sign
        get() = Sign.of(investment, 2, true)

    val tradingPosition: TradingPosition?
        get() = null

    /** Id of the position in the trading service; -1 when it has none. */
    val positionId: Long
        get() = tradingPosition?.id ?: -1L

    /** Ids of the orders that opened and changed the position. */
    val orderIds: List<Long>
        get() = tradingPosition?.ordersIds ?: emptyList()

    val isClosed: Boolean
    val isCall: Boolean
        get() = direction == Direction.CALL
    /**
     * Option instruments count as long when the direction is CALL, and margin instruments when
     * tradable, which defaults to true. Any other type is never long.
     */
    val isLong: Boolean
        get() = when (instrumentType) {
            InstrumentType.BINARY_INSTRUMENT,
            InstrumentType.BLITZ_INSTRUMENT,
            InstrumentType.MULTI_INSTRUMENT,
            InstrumentType.DIGITAL_INSTRUMENT,
            InstrumentType.FX_INSTRUMENT,
            InstrumentType.TURBO_INSTRUMENT -> isCall
            InstrumentType.MARGIN_CRYPTO_INSTRUMENT,
            InstrumentType.MARGIN_CFD_INSTRUMENT,
            InstrumentType.MARGIN_FOREX_INSTRUMENT -> isTradable
            else -> false
        }
    val isPartiallyClosed: Boolean
        get() = false
    val isRolledOver: Boolean
        get() = closeReason is RolledOverReason
    val isTradable: Boolean
        get() = true
    val isHedged: Boolean
        get() = false

    /**
     * With the default isDeferred false, every marginal instrument counts as active.
     */
    val isMarginalActive: Boolean
        get() = instrumentType.isMarginal() && !isDeferred
    val isDeferred: Boolean
        get() = false
    val isAutoClose: Boolean
        get() = false

    val isWon: Boolean
        get() = closeId != -1L && closeReason is WinReason
    /**
     * A marginal position with PnL exactly 0 counts as profitable, while other instruments need a
     * strictly positive winAmount.
     */
    val isProfitable: Boolean
        get() = if (instrumentType.isMarginal()) marginPnl >= 0 else winAmount > 0
    /**
     * Same split as isProfitable, using the closing figures: marginProfit, or payoutAmount.
     */
    val isProfitableAtClose: Boolean
        get() = if (instrumentType.isMarginal())
            marginProfit >= 0
        else
            payoutAmount > 0

    companion object {
        const val BINARY_OPTION_CANCELABLE_DURATION = 3000
    }
}
