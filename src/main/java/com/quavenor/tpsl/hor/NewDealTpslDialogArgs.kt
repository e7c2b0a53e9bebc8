/*
 * Holds the arguments for the TP/SL dialog of a deal that is not open yet, and moves them to and
 * from an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the
 * same order. Each nullable field is preceded by an int flag, 1 for present and 0 for null.
 */
package com.quavenor.tpsl.hor

import android.os.Parcel
import android.os.Parcelable

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.tpsl.TpslValues
import com.quavenor.tpsl.api.TpslChangeSource

data class NewDealTpslDialogArgs(
    val isLong: Boolean,
    val quantity: Double,
    override val instrumentType: InstrumentType,
    val source: TpslChangeSource,
    val leverage: Int,
    val assetId: Int,
    val pendingPrice: Double?,
    val prevTp: TpslValues?,
    val prevSl: TpslValues?,
) : MarginTpslDialogArgs {
    override val isNewDeal: Boolean get() = true

    override val price: Double get() = quantity

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewDealTpslDialogArgs> {
            // Reads the fields in exactly the order writeToParcel writes them. A mismatch would
            // misread every field after it.
            override fun createFromParcel(parcel: Parcel) = NewDealTpslDialogArgs(
                isLong = parcel.readInt() != 0,
                quantity = parcel.readDouble(),
                instrumentType = parcel.readParcelable(NewDealTpslDialogArgs::class.java.classLoader)!!,
                source = parcel.readString()!!.let(TpslChangeSource::valueOf),
                leverage = parcel.readInt(),
                assetId = parcel.readInt(),
                pendingPrice = if (parcel.readInt() != 0) parcel.readDouble() else null,
                prevTp = if (parcel.readInt() != 0) TpslValues.CREATOR.createFromParcel(parcel) else null,
                prevSl = if (parcel.readInt() != 0) TpslValues.CREATOR.createFromParcel(parcel) else null
            )

            override fun newArray(size: Int): Array<NewDealTpslDialogArgs?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reports no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isLong) 1 else 0)
        parcel.writeDouble(quantity)
        parcel.writeParcelable(instrumentType, flags)
        // Writes the enum constant's name so createFromParcel can restore it with valueOf. A name
        // it does not know would throw there.
        parcel.writeString(source.name)
        parcel.writeInt(leverage)
        parcel.writeInt(assetId)
        // Writes the flag and then the value only when present, for example 1 followed by 12.5, or
        // just 0 for null.
        if (pendingPrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(pendingPrice)
        } else {
            parcel.writeInt(0)
        }
        if (prevTp != null) {
            parcel.writeInt(1)
            // TpslValues writes its own fields inline after the flag, and TpslValues.CREATOR reads
            // them back in the same place.
            prevTp.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (prevSl != null) {
            parcel.writeInt(1)
            prevSl.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }
}
