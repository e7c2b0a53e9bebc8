/*
 * Presents a TradingOption as a Position. Most properties read the option's fields, and the rest
 * return fixed values such as a count and quantity of 1 or prices of 0.0. The only cached value is
 * id; every other getter reads the option on each access. investAmount and currencyConversion
 * throw UnsupportedOperationException on any read, so callers must not touch them for an
 * option-backed position. Equality, hashing and parcelling all rest on the wrapped option.
 */
package com.quavenor.portfolio.position.adapter

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.config.Platform
import com.quavenor.core.data.model.Direction
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.binaryoptions.response.TradingOption
import com.quavenor.core.microservices.binaryoptions.response.WinStatus
import com.quavenor.core.microservices.portfolio.response.CurrencyConversionModel
import com.quavenor.core.microservices.trading.response.position.CloseReason
import com.quavenor.portfolio.position.Position

class TradingOptionAdapter(val option: TradingOption) : Position, Parcelable {
    /**
     * Built once at construction from option.id, so id returns the same String instance every
     * time.
     */
    override val id: String = option.id.toString()

    override val platform: Platform
        get() = option.platform

    override val tradingOption: TradingOption
        get() = option

    /**
     * Throws on every read; PortfolioPositionAdapter answers this from its own position instead of
     * forwarding here.
     */
    override val investAmount: Double
        get() = throw UnsupportedOperationException("Options do not support currency conversion")

    override val isTradable: Boolean
        get() = true

    override val rolloverAmount: Double
        get() = 0.0

    override val isHedged: Boolean
        get() = option.winStatus == WinStatus.ROLLING_OVER

    /**
     * The option's creation time is scaled by 1000, e.g. 1_700_000 becomes 1_700_000_000.
     */
    override val createdTime: Long
        get() = option.createdTime * 1000L

    /**
     * Current value minus the option amount, e.g. 150 - 100 gives 50; closeAmount returns this
     * same figure.
     */
    override val investment: Double
        get() = option.currentValue - option.amount

    override val openPrice: Double
        get() = option.openPrice

    override val currentValue: Double
        get() = option.currentValue

    override val balanceIds: List<Long>
        get() = emptyList()

    override val amountPercent: Double
        get() = option.amount

    override val closePrice: Double
        get() = option.amount

    override fun describeContents(): Int = 0

    override val openTime: Long
        get() = option.id

    /**
     * Compares only the wrapped option; hashCode uses the same field, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TradingOptionAdapter

        if (option != other.option) return false

        return true
    }

    override val priceDelta: Double
        get() = 0.0

    override val assetId: Int
        get() = option.assetId

    override val count: Double
        get() = 1.0

    override val instrumentId: String
        get() = ""

    override val instrumentType: InstrumentType
        get() = option.asset.instrumentType

    override val quantity: Int
        get() = 1

    override val marginAmount: Double
        get() = option.amount

    override fun hashCode(): Int {
        return option.hashCode()
    }

    override val updatedAt: Long
        get() = option.updatedAt

    override val currentPrice: Double
        get() = 0.0

    override val executionPrice: Double
        get() = option.amount

    /**
     * Any win status other than UNKNOWN counts as closed, so UNKNOWN is the only open state.
     */
    override val isClosed: Boolean
        get() = option.winStatus != WinStatus.UNKNOWN

    /**
     * A null duration reads as 0.
     */
    override val duration: Long
        get() = option.duration ?: 0

    override val closeAmount: Double
        get() = investment

    override val balanceId: Long
        get() = option.balanceId

    override val leverageValue: Double
        get() = option.strikePrice

    override val direction: Direction
        get() = option.direction

    override val closeReason: CloseReason
        get() = option.winStatus.toCloseReason()

    override val rollId: Long
        get() = option.openTime * 1000L

    override fun toString(): String {
        return "TradingOptionAdapter(option=$option)"
    }

    /**
     * Like investAmount, this throws on every read; options reached through
     * PortfolioPositionAdapter get its trading-position fallback instead.
     */
    override val currencyConversion: CurrencyConversionModel
        get() = throw UnsupportedOperationException("Options do not support currency conversion")

    /**
     * Only the option is written; CREATOR reads it back with this class's class loader, and the
     * non-null assertion throws if null was written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(option, flags)
    }

    override val strikePrice: Double
        get() = option.strikePrice

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TradingOptionAdapter> {
            override fun createFromParcel(parcel: Parcel): TradingOptionAdapter {
                return TradingOptionAdapter(parcel.readParcelable<TradingOption>(TradingOptionAdapter::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<TradingOptionAdapter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
