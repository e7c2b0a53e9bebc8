/*
 * Carries the direction, quantity, instrument, optional pending price and optional previous
 * take-profit and stop-loss values for a TP/SL dialog on a new deal, and parcels them for Android.
 * The write order in writeToParcel must match the read order in createFromParcel.
 */
package com.quavenor.fragment.rightpanel.margin.tpsl

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.tpsl.TpslValues

data class NewDealTpslDialogArgs(
    override val isLong: Boolean,
    override val quantity: Double,
    val instrumentType: InstrumentType,
    val pendingPrice: Double?,
    val prevTp: TpslValues?,
    val prevSl: TpslValues?
) : MarginTpslDialogArgs(isLong, quantity) {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isLong) 1 else 0)
        parcel.writeDouble(quantity)
        parcel.writeString(instrumentType.name)
        // A 1 or 0 marker comes before the value; for null only the 0 is written, and the read
        // side then skips readDouble.
        if (pendingPrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(pendingPrice)
        } else {
            parcel.writeInt(0)
        }
        // A null Values is allowed here; reading needs a class loader that can find the TpslValues
        // class.
        parcel.writeParcelable(prevTp, flags)
        parcel.writeParcelable(prevSl, flags)
    }

    companion object CREATOR : Parcelable.Creator<NewDealTpslDialogArgs> {
        override fun createFromParcel(parcel: Parcel) =
            NewDealTpslDialogArgs(
                isLong = parcel.readInt() != 0,
                quantity = parcel.readDouble(),
                instrumentType = InstrumentType.valueOf(parcel.readString()!!),
                pendingPrice = if (parcel.readInt() != 0) parcel.readDouble() else null,
                prevTp = parcel.readParcelable(NewDealTpslDialogArgs::class.java.classLoader),
                prevSl = parcel.readParcelable(NewDealTpslDialogArgs::class.java.classLoader)
            )

        override fun newArray(size: Int) = arrayOfNulls<NewDealTpslDialogArgs>(size)
    }
}
