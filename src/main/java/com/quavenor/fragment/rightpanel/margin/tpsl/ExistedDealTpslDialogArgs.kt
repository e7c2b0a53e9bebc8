/*
 * Carries the direction, quantity, instrument, asset, expiry values, position id and pending-order
 * flag for a TP/SL dialog on an existing position, and flattens them into an Android Parcel so
 * they can travel between components. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order.
 */
package com.quavenor.fragment.rightpanel.margin.tpsl

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.data.model.InstrumentType

data class ExistedDealTpslDialogArgs(
    override val isLong: Boolean,
    override val quantity: Double,
    val instrumentType: InstrumentType,
    val assetId: Int,
    val expirationPeriod: Long,
    val expirationTime: Long,
    val positionId: String,
    val isPendingOrder: Boolean
) : MarginTpslDialogArgs(isLong, quantity) {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as ints, 1 for true and 0 for false, and reading treats any non-zero
        // value as true.
        parcel.writeInt(if (isLong) 1 else 0)
        parcel.writeDouble(quantity)
        // The enum is stored by its name, so valueOf on the read side throws if the stored name no
        // longer matches a constant.
        parcel.writeString(instrumentType.name)
        parcel.writeInt(assetId)
        parcel.writeLong(expirationPeriod)
        parcel.writeLong(expirationTime)
        parcel.writeString(positionId)
        parcel.writeInt(if (isPendingOrder) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ExistedDealTpslDialogArgs> {
        override fun createFromParcel(parcel: Parcel): ExistedDealTpslDialogArgs {
            // The reads follow the write order exactly, and a swap between two fields of the same
            // type would mix up values without any error.
            return ExistedDealTpslDialogArgs(
                isLong = parcel.readInt() != 0,
                quantity = parcel.readDouble(),
                instrumentType = InstrumentType.valueOf(parcel.readString()!!),
                assetId = parcel.readInt(),
                expirationPeriod = parcel.readLong(),
                expirationTime = parcel.readLong(),
                positionId = parcel.readString()!!,
                isPendingOrder = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ExistedDealTpslDialogArgs?> {
            return arrayOfNulls(size)
        }
    }
}
