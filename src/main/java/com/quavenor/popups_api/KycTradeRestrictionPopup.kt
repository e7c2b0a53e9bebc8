/*
 * Wraps a KycRequirementAction as a popup and passes it through a Parcel as one nested Parcelable.
 * Its id is keyed only on the action's stepType, so two actions with the same stepType get the
 * same id.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.kyc.response.restriction.KycRequirementAction

data class KycTradeRestrictionPopup(
    val data: KycRequirementAction
) : LocalPopup() {
    override val id = "$prefix:KycTradeRestrictionPopup:action=${data.stepType}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(data, flags)
    }

    companion object CREATOR : Parcelable.Creator<KycTradeRestrictionPopup> {
        override fun createFromParcel(parcel: Parcel): KycTradeRestrictionPopup {
            return KycTradeRestrictionPopup(
                parcel.readParcelable(KycTradeRestrictionPopup::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<KycTradeRestrictionPopup?> {
            return arrayOfNulls(size)
        }
    }
}
