package com.quavenor.core.microservices.trading.response.asset

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.data.model.AssetType
import com.quavenor.core.data.model.InstrumentType
import gh.PagerPageLambda
import java.util.concurrent.TimeUnit

/**
 * A tradable asset of one instrument type: its ids and names, quote precision, currencies and
 * trading schedule. The instrument type is not part of the asset's JSON; the response that lists
 * the asset stamps it (see InstrumentsResult).
 */
abstract class Asset : Parcelable, AssetIdentifier {

    abstract override val assetId: Int
    abstract val assetType: AssetType
    abstract val isSuspended: Boolean
    abstract val assetName: String
    abstract val precision: Int
    abstract val schedule: List<PagerPageLambda>
    abstract val ticker: String
    abstract val image: String
    abstract val instrumentId: String

    @Transient
    final override var instrumentType: InstrumentType = InstrumentType.UNKNOWN
        @JvmName("assignInstrumentType") set

    /** Stamps the instrument type (same as assigning [instrumentType]). */
    fun setInstrumentType(type: InstrumentType) {
        instrumentType = type
    }

    open val currencyLeft: String
        get() = ""
    open val currencyRight: String
        get() = ""
    open val pipsScale: Int
        get() = precision

    /** Digits shown after the decimal point for this asset's prices. */
    open val minorUnits: Int
        get() = precision

    /** The underlying symbol: the ticker unless a subclass knows better. */
    open val underlying: String
        get() = ticker

    /** 10 to the power of [pipsScale]: the divider that turns a price difference into pips. */
    val pipsScaleDivider: Long
        get() {
            var divider = 1L
            repeat(pipsScale.coerceAtLeast(0)) { divider *= 10 }
            return divider
        }

    open fun isExpirable(): Boolean = false

    /** True when the asset is not suspended and [timeMillis] falls in one of its schedule intervals. */
    open fun isEnabled(timeMillis: Long): Boolean =
        !isSuspended && schedule.any { timeMillis in toMillis(it.openSeconds) until toMillis(it.closeSeconds) }

    /**
     * The next time (ms) the asset opens after [timeMillis], or Long.MAX_VALUE when no schedule
     * interval opens later.
     */
    fun getNextSchedule(timeMillis: Long): Long =
        schedule.map { toMillis(it.openSeconds) }.filter { it > timeMillis }.minOrNull() ?: Long.MAX_VALUE

    companion object {
        private fun toMillis(seconds: Long) = TimeUnit.SECONDS.toMillis(seconds)

        /** Server option-type id of an option instrument type (binary 1, turbo 3, blitz 12); -1 for others. */
        @JvmStatic
        fun convertOptionTypeToId(instrumentType: InstrumentType): Int = when (instrumentType) {
            InstrumentType.BINARY_INSTRUMENT -> 1
            InstrumentType.TURBO_INSTRUMENT -> 3
            InstrumentType.BLITZ_INSTRUMENT -> 12
            else -> -1
        }

        /** The asset that stands for "no asset". */
        @JvmField
        val EMPTY: Asset = EmptyAsset()
    }

    private class EmptyAsset : Asset() {
        override val assetId: Int get() = -1
        override val assetType: AssetType get() = AssetType.UNKNOWN
        override val isSuspended: Boolean get() = true
        override val assetName: String get() = ""
        override val precision: Int get() = 0
        override val schedule: List<PagerPageLambda> get() = emptyList()
        override val ticker: String get() = ""
        override val image: String get() = ""
        override val instrumentId: String get() = ""

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<EmptyAsset> {
                override fun createFromParcel(source: Parcel) = EMPTY as EmptyAsset
                override fun newArray(size: Int) = arrayOfNulls<EmptyAsset>(size)
            }
        }
    }
}
