/*
 * Holds one TP or SL level in five forms (pips, price difference, price, PnL and percent), each as
 * a raw number and a display string, plus a separate percent string, and moves it across Android
 * parcels. The parcel constructor and writeToParcel must handle the eleven fields in the same
 * order, so adding or reordering a field means changing both together.
 */
package com.quavenor.tpsl

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import kotlin.math.abs

data class TpslValues(
    val pipsRaw: Double,
    val pipsValue: String,
    val diffRaw: Double,
    val diffValue: String,
    val priceRaw: Double,
    val priceValue: String,
    val pnlRaw: Double,
    val pnlValue: String,
    val percentRaw: Double,
    val percentValue: String,
    val indicatingPercent: String
) : Parcelable {

    /**
     * Picks the raw number for the input kind. Pips, delta, PnL and percent come back as
     * magnitudes, so a pnlRaw of -12.5 yields 12.5, while price and any other kind return priceRaw
     * with its sign kept.
     */
    fun getValueByKind(inputType: TPSLKind): Double {
        return when (inputType) {
            TPSLKind.PIPS -> abs(pipsRaw)
            TPSLKind.DELTA -> abs(diffRaw)
            TPSLKind.PNL -> abs(pnlRaw)
            TPSLKind.PERCENT -> abs(percentRaw)
            else -> priceRaw
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each string is force-unwrapped, so a null
     * string in the parcel throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeDouble(pipsRaw)
            writeString(pipsValue)
            writeDouble(diffRaw)
            writeString(diffValue)
            writeDouble(priceRaw)
            writeString(priceValue)
            writeDouble(pnlRaw)
            writeString(pnlValue)
            writeDouble(percentRaw)
            writeString(percentValue)
            writeString(indicatingPercent)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        val EMPTY_VALUES = TpslValues(0.0, "", 0.0, "", 0.0, "", 0.0, "", 0.0, "", "")

        @JvmField
        val CREATOR: Parcelable.Creator<TpslValues> = object : Parcelable.Creator<TpslValues> {

            override fun createFromParcel(parcel: Parcel) = TpslValues(parcel)

            override fun newArray(size: Int) = arrayOfNulls<TpslValues>(size)
        }
    }
}
