/*
 * Bundles a chosen withdrawal method with the user's payout settings and available balance so all
 * three can be written to and restored from an Android Parcel as one object. writeToParcel writes
 * the fields in a fixed order and Creator reads them back in that same order, so the two methods
 * must change together.
 */
package com.quavenor.withdraw.selection

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.data.mediators.AvailableBalanceData
import com.quavenor.core.microservices.withdraw.response.UserPayoutSettings
import com.quavenor.core.microservices.withdraw.response.adapter.CommonBaseWithdrawMethod

data class WithdrawSelectedMethod(
    val method: CommonBaseWithdrawMethod,
    val payoutSettings: UserPayoutSettings,
    val balanceData: AvailableBalanceData
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WithdrawSelectedMethod> = Creator()
    }

    override fun describeContents(): Int = 0

    /**
     * Write order must match the read order in createFromParcel, since Parcel values carry no
     * names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(method, flags)
        dest.writeParcelable(payoutSettings, flags)
        dest.writeParcelable(balanceData, flags)
    }

    class Creator : Parcelable.Creator<WithdrawSelectedMethod> {
        override fun createFromParcel(parcel: Parcel): WithdrawSelectedMethod {
            // Each read uses this class's class loader and asserts non-null with !!, so a parcel
            // missing any of the three values throws instead of producing a partial object.
            return WithdrawSelectedMethod(
                parcel.readParcelable<CommonBaseWithdrawMethod>(WithdrawSelectedMethod::class.java.classLoader)!!,
                parcel.readParcelable<UserPayoutSettings>(WithdrawSelectedMethod::class.java.classLoader)!!,
                parcel.readParcelable<AvailableBalanceData>(WithdrawSelectedMethod::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<WithdrawSelectedMethod?> = arrayOfNulls(size)
    }
}
