/*
 * Local popup wrapping a KYC requirement confirm, parcelled as a nested parcelable that must be
 * present on read, or the assertion throws.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.kyc.response.restriction.KycRequirementConfirm

data class KycConfirmPopup(val confirm: KycRequirementConfirm) : LocalPopup() {
    /**
     * Computed once at construction from localId and the confirm's id, so two popups with the same
     * localId for the same confirm share an id.
     */
    override val id: String = "$localId:KycConfirmPopup:confirm=${confirm.confirmId()}"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(confirm, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<KycConfirmPopup> {
        override fun createFromParcel(parcel: Parcel): KycConfirmPopup {
            return KycConfirmPopup(
                parcel.readParcelable<KycRequirementConfirm>(KycConfirmPopup::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<KycConfirmPopup?> = arrayOfNulls(size)
    }
}
