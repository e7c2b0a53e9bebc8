/*
 * Maps each JSON field of a list asset onto the abstract Asset members and carries the asset
 * across a Parcel. The underlying falls back to the ticker and also serves as the instrument id.
 * Equality checks the exact class, id, stamped instrument type, name, suspension, schedule and
 * precision. writeToParcel writes every field and then the instrument type, and CREATOR reads them
 * back in that same order.
 */
package com.quavenor.core.microservices.trading.response.asset

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.AssetType
import gh.PagerPageLambda
import com.quavenor.core.data.model.InstrumentType

/**
 * An asset from an instruments or underlying list (get-instruments-list, get-underlying-list):
 * forex, CFD and crypto assets, and the underlyings of digital and FX options. The list stamps
 * the instrument type.
 */
open class InstrumentAsset(
    @SerializedName("active_id") override val assetId: Int = -1,
    @SerializedName("active_type") override val assetType: AssetType = AssetType.UNKNOWN,
    @SerializedName("name") override val assetName: String = "",
    @SerializedName("ticker") override val ticker: String = "",
    @SerializedName("underlying") private val _underlying: String? = null,
    @SerializedName("image") private val _image: String = "",
    @SerializedName("precision") override val precision: Int = 6,
    @SerializedName("is_suspended") override val isSuspended: Boolean = false,
    @SerializedName("schedule") override val schedule: List<InstrumentSchedule> = emptyList(),
    @SerializedName("currency_left_side") override val currencyLeft: String = "",
    @SerializedName("currency_right_side") override val currencyRight: String = ""
) : Asset() {

    override val image: String
        get() = _image

    /**
     * A null underlying in the JSON falls back to the ticker.
     */
    override val underlying: String
        get() = _underlying ?: ticker

    /**
     * An asset with no underlying field therefore uses its ticker as its instrument id.
     */
    override val instrumentId: String
        get() = underlying

    /**
     * The javaClass check stops an InstrumentAsset from equalling a subclass such as InvestAsset
     * that has the same fields, which keeps equals symmetric.
     */
    override fun equals(other: Any?): Boolean =
        other is InstrumentAsset && other.javaClass == javaClass && other.assetId == assetId &&
            other.instrumentType == instrumentType && other.assetName == assetName &&
            other.isSuspended == isSuspended && other.schedule == schedule && other.precision == precision

    /**
     * Hashes only fields that equals also compares (id, type and name), so equal assets hash
     * alike.
     */
    override fun hashCode(): Int = 31 * (31 * assetId + instrumentType.hashCode()) + assetName.hashCode()

    override fun toString(): String = "InstrumentAsset(assetId=$assetId, instrumentType=$instrumentType, name=$assetName)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(assetId)
        assetType.writeToParcel(dest, flags)
        dest.writeString(assetName)
        dest.writeString(ticker)
        // The raw _underlying is written, null included, so a missing underlying stays null after
        // reading instead of becoming the ticker.
        dest.writeString(_underlying)
        dest.writeString(_image)
        dest.writeInt(precision)
        dest.writeInt(if (isSuspended) 1 else 0)
        dest.writeTypedList(schedule)
        dest.writeString(currencyLeft)
        dest.writeString(currencyRight)
        // The instrument type goes last because it is not a constructor parameter;
        // createFromParcel reads it after building the asset and assigns it.
        instrumentType.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<InstrumentAsset> {
        override fun createFromParcel(source: Parcel): InstrumentAsset = InstrumentAsset(
            assetId = source.readInt(),
            assetType = AssetType.CREATOR.createFromParcel(source),
            assetName = source.readString().orEmpty(),
            ticker = source.readString().orEmpty(),
            _underlying = source.readString(),
            _image = source.readString().orEmpty(),
            precision = source.readInt(),
            isSuspended = source.readInt() != 0,
            schedule = source.createTypedArrayList(InstrumentSchedule.CREATOR).orEmpty(),
            currencyLeft = source.readString().orEmpty(),
            currencyRight = source.readString().orEmpty()
        ).also { it.instrumentType = com.quavenor.core.data.model.InstrumentType.CREATOR.createFromParcel(source) }

        override fun newArray(size: Int): Array<InstrumentAsset?> = arrayOfNulls(size)
    }
}
