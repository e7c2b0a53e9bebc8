/*
 * Models an option asset that is available only when both the server's enabled flag and Asset's
 * schedule check allow it, with an optional brand image that overrides the server image. The
 * instrument type lives outside the data-class constructor, so the generated copy would lose it;
 * withBrandImage therefore reassigns it. For the same reason, equals and hashCode use a hand-built
 * key that includes the type and the brand image's current string. The parcel writes the fields
 * with the instrument type last, and CREATOR reads them in that order.
 */
package com.quavenor.core.microservices.trading.response.asset

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.AssetType
import com.quavenor.core.microservices.binaryoptions.response.RolloverParams
import gh.PagerPageLambda
import java.util.concurrent.atomic.AtomicReference
import com.quavenor.core.data.model.InstrumentType

/**
 * A binary or turbo (and blitz) option asset from the binary-options initialization data: the
 * profit commission, the purchase deadline before expiration and the option settings.
 */
data class TurboBinaryAsset(
    @SerializedName("active_id") override val assetId: Int = -1,
    @SerializedName("name") override val assetName: String = "",
    @SerializedName("ticker") override val ticker: String = "",
    @SerializedName("image") private val _image: String = "",
    @SerializedName("precision") override val precision: Int = 6,
    @SerializedName("is_suspended") override val isSuspended: Boolean = false,
    @SerializedName("enabled") val enabled: Boolean = true,
    @SerializedName("schedule") override val schedule: List<InstrumentSchedule> = emptyList(),
    @SerializedName("deadtime") val deadtime: Int = 0,
    @SerializedName("minimal_bet") val minimalBet: Double = 0.0,
    @SerializedName("maximal_bet") val maximalBet: Double = 0.0,
    @SerializedName("option") val option: Option = Option(),
    @SerializedName("rollover") override val rolloverParams: RolloverParams? = null,
    private val brandImage: AtomicReference<String> = AtomicReference("")
) : Asset(), HasRolloverSupport {

    /**
     * This JSON carries no asset type for options, so the type is always UNKNOWN.
     */
    override val assetType: AssetType
        get() = AssetType.UNKNOWN

    /**
     * An empty or null brand image falls back to the server image, so withBrandImage("") shows
     * _image.
     */
    override val image: String
        get() = brandImage.get().takeUnless { it.isNullOrEmpty() } ?: _image

    /**
     * The instrument id is the asset id as text; for example, 76 gives "76".
     */
    override val instrumentId: String
        get() = assetId.toString()

    /** The profit commission in percent: the payout percent is 100 minus this. */
    val commission: Int
        get() = option.profit.commission

    /** The option settings (expiration lengths). */
    val settings: Option
        get() = option

    /** Seconds before expiration when buying stops (the deadtime). */
    fun expirationWindowSeconds(): Long = deadtime.toLong()

    /** Asset copy showing the brand image instead of the server one. */
    fun withBrandImage(url: String): TurboBinaryAsset = copy(brandImage = AtomicReference(url)).also {
        // copy() creates a new instance through the constructor, which resets instrumentType to
        // UNKNOWN, so the stamped type is copied over by hand.
        it.instrumentType = instrumentType
    }

    /**
     * Both conditions must hold: the server's enabled flag and Asset's check of suspension and
     * schedule.
     */
    override fun isEnabled(timeMillis: Long): Boolean = enabled && super.isEnabled(timeMillis)

    /**
     * Compares the brand image by its current string because AtomicReference equality is by
     * identity. The instrument type is included because it sits outside the constructor.
     */
    private fun equalityKey(): List<Any?> = listOf(
        assetId, assetName, ticker, _image, precision, isSuspended, enabled, schedule,
        deadtime, minimalBet, maximalBet, option, rolloverParams, brandImage.get(), instrumentType
    )

    override fun equals(other: Any?): Boolean =
        this === other || (other is TurboBinaryAsset && equalityKey() == other.equalityKey())

    /**
     * Hashing the same key keeps hashCode consistent with equals. Changing instrumentType after
     * the asset is stored in a hash set changes its hash.
     */
    override fun hashCode(): Int = equalityKey().hashCode()

    /**
     * Option settings: the profit commission and the expiration lengths offered, in seconds (null
     * when the server sends none).
     */
    data class Option(
        @SerializedName("profit") val profit: Profit = Profit(),
        @SerializedName("expiration_times") val expirationTimes: List<Int>? = null
    )

    /** Profit settings: the commission in percent. */
    data class Profit(
        @SerializedName("commission") val commission: Int = 0
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(assetId)
        dest.writeString(assetName)
        dest.writeString(ticker)
        dest.writeString(_image)
        dest.writeInt(precision)
        dest.writeInt(if (isSuspended) 1 else 0)
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeTypedList(schedule)
        dest.writeInt(deadtime)
        dest.writeDouble(minimalBet)
        dest.writeDouble(maximalBet)
        // Only the commission of option.profit is written; the reader rebuilds Profit from it.
        dest.writeInt(commission)
        // writeValue accepts a null list. The reader casts the value back, unchecked, to
        // List<Int>?.
        dest.writeValue(option.expirationTimes)
        dest.writeParcelable(rolloverParams, flags)
        dest.writeString(brandImage.get())
        // Written last and read after construction, since neither the constructor nor copy()
        // carries it.
        instrumentType.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<TurboBinaryAsset> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): TurboBinaryAsset {
            // This class's loader is passed to readValue and readParcelable so that RolloverParams
            // can be resolved when unparcelling.
            val loader = TurboBinaryAsset::class.java.classLoader
            return TurboBinaryAsset(
                assetId = source.readInt(),
                assetName = source.readString().orEmpty(),
                ticker = source.readString().orEmpty(),
                _image = source.readString().orEmpty(),
                precision = source.readInt(),
                isSuspended = source.readInt() != 0,
                enabled = source.readInt() != 0,
                schedule = source.createTypedArrayList(InstrumentSchedule.CREATOR).orEmpty(),
                deadtime = source.readInt(),
                minimalBet = source.readDouble(),
                maximalBet = source.readDouble(),
                option = Option(Profit(source.readInt()), source.readValue(loader) as List<Int>?),
                rolloverParams = source.readParcelable(loader),
                brandImage = AtomicReference(source.readString().orEmpty())
            ).also { it.instrumentType = com.quavenor.core.data.model.InstrumentType.CREATOR.createFromParcel(source) }
        }

        override fun newArray(size: Int): Array<TurboBinaryAsset?> = arrayOfNulls(size)
    }
}
