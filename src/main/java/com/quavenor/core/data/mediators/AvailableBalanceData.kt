/*
 * Carries a balance, its currency and the amount available, and sends them through an Android
 * Parcel. The amount defaults to the balance's own amount. The margin constructor replaces it with
 * the portfolio's available value when there is one. writeToParcel writes the Balance field by
 * field, then the currency, then the amount, and CREATOR reads them back in that same order, so
 * the two must change together.
 */
package com.quavenor.core.data.mediators

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.internalbilling.response.Balance

/**
 * A balance with its currency and the amount available for new deals: for a margin balance what
 * its portfolio leaves available, otherwise the balance's amount.
 */
data class AvailableBalanceData(
    val balance: Balance = Balance.EMPTY,
    val currency: Currency = Currency.EMPTY,
    val amount: Double = balance.amount,
) : Parcelable {

    /**
     * Example: a margin balance whose available value is 120.5 on a balance of 100 gives an amount
     * of 120.5. With no margin data, the amount is 100.
     */
    internal constructor(data: MarginalBalanceData) : this(
        data.balance,
        data.currency,
        data.marginalBalance?.available?.toDouble() ?: data.balance.amount,
    )

    constructor(data: BalanceData) : this(data.balance, data.currency)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(balance.id)
        dest.writeLong(balance.userId)
        dest.writeInt(balance.type)
        dest.writeString(balance.currency)
        dest.writeDouble(balance.amount)
        dest.writeDouble(balance.enrolledAmount)
        // The flag is written as an int; createFromParcel turns it back into true only when it
        // reads 1.
        dest.writeInt(if (balance.isMarginal) 1 else 0)
        dest.writeParcelable(currency, flags)
        dest.writeDouble(amount)
    }

    companion object {
        @JvmField
        val EMPTY = AvailableBalanceData()

        @JvmField
        val CREATOR = object : Parcelable.Creator<AvailableBalanceData> {
            override fun createFromParcel(source: Parcel): AvailableBalanceData {
                // The seven reads match the seven balance writes above, one for one and in the
                // same order.
                val balance = Balance(
                    source.readLong(), source.readLong(), source.readInt(), source.readString().orEmpty(),
                    source.readDouble(), source.readDouble(), source.readInt() == 1,
                )
                @Suppress("DEPRECATION")
                val currency = source.readParcelable<Currency>(Currency::class.java.classLoader) ?: Currency.EMPTY
                return AvailableBalanceData(balance, currency, source.readDouble())
            }

            override fun newArray(size: Int): Array<AvailableBalanceData?> = arrayOfNulls(size)
        }
    }
}
