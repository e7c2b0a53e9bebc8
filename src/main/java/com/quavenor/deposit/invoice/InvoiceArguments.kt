/*
 * Carries an invoice id, a browser-redirect flag and an optional bonus amount through an Android
 * parcel, writing and reading the fields in one fixed order.
 */
package com.quavenor.deposit.invoice

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class InvoiceArguments(val id: Long, val redirectToBrowser: Boolean, val bonusAmount: BigDecimal?) : Parcelable {

    class InvoiceArgumentsCreator : Parcelable.Creator<InvoiceArguments> {
        override fun createFromParcel(parcel: Parcel) = InvoiceArguments(parcel.readLong(), parcel.readInt() != 0, parcel.readSerializable() as BigDecimal?)
        override fun newArray(size: Int): Array<InvoiceArguments?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        // The flag travels as an int, 1 or 0, and is read back as true for any nonzero value.
        writeInt(if (redirectToBrowser) 1 else 0)
        writeSerializable(bonusAmount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InvoiceArguments> = InvoiceArgumentsCreator()
    }

}
