/*
 * Popup tied to a KYC requirement choice; the id embeds choiceId, so popups for different choices
 * stay separate in id-matched lists while repeats of one choice match. The choice is parcelled as
 * a nested parcelable and priority stays NORMAL.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable

import com.quavenor.core.microservices.kyc.response.restriction.KycRequirementChoice

import markers.ParcelModel

@ParcelModel
class KycChoicePopup(
    val choice: KycRequirementChoice
) : LocalPopup() {

    override val id = "$idPrefix:KycChoicePopup:choice=${choice.choiceId}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(choice, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KycChoicePopup> {
            // The !! makes unparcelling throw if the stored choice is null, since the constructor
            // requires one.
            override fun createFromParcel(p: Parcel) = p
                .readParcelable<KycRequirementChoice>(KycChoicePopup::class.java.classLoader)!!
                .let(::KycChoicePopup)

            override fun newArray(size: Int): Array<KycChoicePopup?> = arrayOfNulls(size)
        }
    }
}
