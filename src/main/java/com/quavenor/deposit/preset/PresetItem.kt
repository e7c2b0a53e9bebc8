/*
 * Describes one deposit preset in a list: the deposit, its billing amount data and whether it is
 * selected. It can be diffed by id and written to and restored from a Parcel.
 */
package com.quavenor.deposit.preset

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.billing.response.deposit.Deposit
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import com.quavenor.core.util.CurrencyFormatter

data class PresetItem(
    val deposit: Deposit,
    val amountData: AmountDataBilling,
    val isSelected: Boolean
) : Identifiable<Any>, Parcelable {
    /**
     * The id joins the balance currency id and the formatted deposit amount, so toggling
     * isSelected keeps the same id, while a different amount or currency gives a new one.
     */
    override val id: Any
        get() = "${amountData.balanceCurrency.id} ${CurrencyFormatter.formatCurrencyPrice(deposit.amount)}"

    /**
     * Reads the fields in the order writeToParcel writes them: deposit, amount data, then the
     * flag, where any non-zero int means selected.
     */
    companion object CREATOR : Parcelable.Creator<PresetItem?> {
        override fun createFromParcel(parcel: Parcel): PresetItem? {
            return PresetItem(
                deposit = parcel.readParcelable<Deposit>(PresetItem::class.java.classLoader)!!,
                amountData = AmountDataBilling.CREATOR.createFromParcel(parcel),
                isSelected = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<PresetItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match createFromParcel, or restored items get mixed-up fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(deposit, flags)
        amountData.writeToParcel(dest, flags)
        dest.writeInt(if (isSelected) 1 else 0)
    }

}
