/*
 * Carries the currency a deposit amount is entered in through a Bundle or saved state:
 * writeToParcel puts its one currency as a nested Parcelable, and CREATOR reads it back in the
 * same order.
 */
package com.quavenor.deposit.preset

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling

/** The currency a deposit amount is entered in (the cashier's currency of the flow). */
data class AmountDataBilling(val balanceCurrency: CurrencyBilling) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(balanceCurrency, flags)
    }

    companion object CREATOR : Parcelable.Creator<AmountDataBilling> {
        /**
         * The non-null assertion throws if the parcel holds no currency.
         */
        override fun createFromParcel(parcel: Parcel): AmountDataBilling =
            AmountDataBilling(parcel.readParcelable<CurrencyBilling>(CurrencyBilling::class.java.classLoader)!!)

        override fun newArray(size: Int): Array<AmountDataBilling?> = arrayOfNulls(size)
    }
}
