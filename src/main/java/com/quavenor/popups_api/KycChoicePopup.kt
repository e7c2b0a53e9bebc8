/*
 * Local popup wrapping a KYC requirement choice, parcelled as a nested parcelable that must be
 * present on read, or the assertion throws.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.kyc.response.restriction.KycRequirementChoice

data class KycChoicePopup(val data: KycRequirementChoice) : LocalPopup() {
    /**
     * Computed once from the inherited localId and the choice id, so a choice id of 7 gives
     * "<localId>:KycChoicePopup:choice=7", which keeps popups for different choices apart.
     */
    override val id: String = "$localId:KycChoicePopup:choice=${data.choiceId}"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<KycChoicePopup> {
        override fun createFromParcel(parcel: Parcel): KycChoicePopup {
            return KycChoicePopup(
                parcel.readParcelable<KycRequirementChoice>(KycChoicePopup::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<KycChoicePopup?> = arrayOfNulls(size)
    }
}
