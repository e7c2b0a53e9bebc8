/*
 * Moves extra position data across Android parcels with hand-written code: writeToParcel writes
 * the eight fields in declaration order, and createFromParcel reads them back in that same order.
 * Adding, removing or reordering a field means changing both methods together, or every later
 * field is read wrong.
 */
package com.quavenor.core.microservices.trading.response.position

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Extra data of a trading position: auto-close and partial-close flags, the PnL percent, and for
 * spot positions the lower and upper strike ids and values (values are in millionths).
 */
data class ExtraData(
    @SerializedName("auto_close") val isAutoClose: Boolean? = null,
    @SerializedName("pnl_percent") val pnlPercent: Double? = null,
    @SerializedName("is_partially_closed") val isPartiallyClosed: Boolean? = null,
    @SerializedName("is_spot") val isSpot: Boolean? = null,
    @SerializedName("lower_instrument_id") val lowerId: String = "",
    @SerializedName("lower_instrument_strike") val lowerValue: Long = 0L,
    @SerializedName("upper_instrument_id") val upperId: String = "",
    @SerializedName("upper_instrument_strike") val upperValue: Long = 0L
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue tags each nullable value with its type, so a null flag or percent comes back
        // as null instead of false or 0.0. readValue with the class loader reverses this.
        dest.writeValue(isAutoClose)
        dest.writeValue(pnlPercent)
        dest.writeValue(isPartiallyClosed)
        dest.writeValue(isSpot)
        dest.writeString(lowerId)
        dest.writeLong(lowerValue)
        dest.writeString(upperId)
        dest.writeLong(upperValue)
    }

    companion object CREATOR : Parcelable.Creator<ExtraData> {
        private val loader = ExtraData::class.java.classLoader

        override fun createFromParcel(source: Parcel): ExtraData = ExtraData(
            isAutoClose = source.readValue(loader) as Boolean?,
            pnlPercent = source.readValue(loader) as Double?,
            isPartiallyClosed = source.readValue(loader) as Boolean?,
            isSpot = source.readValue(loader) as Boolean?,
            lowerId = source.readString().orEmpty(),
            lowerValue = source.readLong(),
            upperId = source.readString().orEmpty(),
            upperValue = source.readLong()
        )

        override fun newArray(size: Int): Array<ExtraData?> = arrayOfNulls(size)
    }
}
