/*
 * Singleton cash box entry for the row that shows more payment methods. Its id and type are fixed,
 * it has no lock, tag or redirect, and its name is read from string resources each time it is
 * accessed.
 */
package com.quavenor.deposit.light.methods

import android.os.Parcel
import android.os.Parcelable
import app.appContext
import com.quavenor.R
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItemType
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethodTag

object ExpandCryptoDepositsItem : CashboxItem{
    override val type: CashboxItemType get() = CashboxItemType.EXPAND_CRYPTO_DEPOSIT
    override val uniqueId: String get() = "expand-crypto-deposits"
    override val name: String get() = appContext.getString(R.string.see_more_payments)
    override val longId: Long get() = 0L
    override fun isRedirect(): Boolean = false
    override val disabledReason: String? get() = null
    override val isDisabled: Boolean get() = false
    override val tag: PaymentMethodTag? get() = null

    /**
     * The creator returns this same object for every parcel and fills new arrays with it, so
     * unparceling never creates a second instance.
     */
    @JvmField
    val CREATOR = object  : Parcelable.Creator<ExpandCryptoDepositsItem> {
        override fun createFromParcel(source: Parcel): ExpandCryptoDepositsItem =
            ExpandCryptoDepositsItem

        override fun newArray(size: Int): Array<ExpandCryptoDepositsItem?> =
            Array<ExpandCryptoDepositsItem?>(size) { ExpandCryptoDepositsItem }
    }

    /**
     * Nothing is written because the object holds no state; createFromParcel reads nothing back,
     * which matches.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // NOOP
    }

    override fun describeContents(): Int = 0
}
