/*
 * Carries the TP/SL choice passed between screens: optional percents, optional price levels and a
 * keep-open flag, with EMPTY holding every default. It is Parcelable by hand, so the parcel
 * constructor must mirror writeToParcel field for field.
 */
package com.quavenor.tpsl.api

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.trading.response.position.TPSLLevel

data class Tpsl(
    val takeProfitPercent: Double? = null,
    val stopLossPercent: Double? = null,
    val takeProfit: TPSLLevel? = null,
    val stopLoss: TPSLLevel? = null,
    val keepPositionOpen: Boolean = false
) : Parcelable {

    /**
     * Each percent is preceded by a presence int. A 0 means null and no double follows; any other
     * value means a double comes next.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else parcel.readDouble(),
        if(parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readParcelable(Tpsl::class.java.classLoader),
        parcel.readParcelable(Tpsl::class.java.classLoader),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (takeProfitPercent == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(takeProfitPercent)
            }
            if (stopLossPercent == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(stopLossPercent)
            }
            writeParcelable(takeProfit, flags)
            writeParcelable(stopLoss, flags)
            // The flag is written as 1 or 0 and read back as true for any nonzero int.
            writeInt(if(keepPositionOpen) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object {

        val EMPTY = Tpsl()

        @JvmField
        val CREATOR = object : Parcelable.Creator<Tpsl> {

            override fun createFromParcel(parcel: Parcel) = Tpsl(parcel)

            override fun newArray(size: Int): Array<Tpsl?> = arrayOfNulls(size)
        }
    }
}
