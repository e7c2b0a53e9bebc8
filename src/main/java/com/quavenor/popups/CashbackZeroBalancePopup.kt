/*
 * Very-high-priority popup holding an optional balance; its id ignores the balance, so popups with
 * different balances match by id. The nullable Long is parcelled as a presence flag followed by
 * the value only when present.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable

import markers.ParcelModel
import com.quavenor.popups_api.PopupPriority

@ParcelModel
class CashbackZeroBalancePopup(val balance: Long?) : LocalPopup() {

    override val priority = PopupPriority.VERY_HIGH

    override val id = "$idPrefix:CashbackZeroBalancePopup"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // Flag 0 marks null; otherwise flag 1 precedes the value, so a balance of 500 writes 1
            // then 500.
            if (balance == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(balance)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CashbackZeroBalancePopup> {
            override fun createFromParcel(parcel: Parcel): CashbackZeroBalancePopup {
                // The flag must be read first; the long is read only after a non-zero flag,
                // matching the write order.
                val balance = if (parcel.readInt() == 0) null else parcel.readLong()
                return CashbackZeroBalancePopup(balance)
            }

            override fun newArray(size: Int): Array<CashbackZeroBalancePopup?> = arrayOfNulls(size)
        }
    }
}
