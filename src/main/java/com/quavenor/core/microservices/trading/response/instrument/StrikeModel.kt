package com.quavenor.core.microservices.trading.response.instrument

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType

/**
 * One strike of a digital or FX option: its price [value] and the instrument ids of its call
 * ([up]) and put ([down]) sides.
 */
data class Strike(
    @SerializedName("id") val id: String = "",
    @SerializedName("value") val value: Double = 0.0,
    @SerializedName("call") val up: Side = Side(),
    @SerializedName("put") val down: Side = Side(),
    @SerializedName("is_disabled") val isDisabled: Boolean = false
) : Parcelable {

    /** The call side: the side that profits when the price ends above the strike. */
    fun upperKey(): Side = up

    /** The put side. */
    fun lowerKey(): Side = down

    /** One side of a strike: the instrument id quoted for it. */
    data class Side(
        @SerializedName("symbol") val id: String = ""
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeDouble(value)
        dest.writeString(up.id)
        dest.writeString(down.id)
        dest.writeInt(if (isDisabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Strike> {
        override fun createFromParcel(source: Parcel): Strike = Strike(
            source.readString().orEmpty(), source.readDouble(),
            Side(source.readString().orEmpty()), Side(source.readString().orEmpty()), source.readInt() != 0
        )

        override fun newArray(size: Int): Array<Strike?> = arrayOfNulls(size)

        /**
         * Key of one strike of one expiration: instrument type, expiration, strike value, period
         * and whether it is a spot strike. Positions and quotes of the same strike get the same key.
         */
        @JvmStatic
        fun key(type: InstrumentType, expiration: Long, value: Double, period: Long, isSpot: Boolean): String =
            "$type|$expiration|$value|$period|${if (isSpot) "SPT" else ""}"
    }
}
