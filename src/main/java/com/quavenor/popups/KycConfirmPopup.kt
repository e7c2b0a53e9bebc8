/*
 * Popup tied to a KYC confirmation requirement, with NORMAL priority. The id appends confirmId(),
 * so each confirmation gets its own id. The requirement is written as a nested parcelable and read
 * back with this class's loader.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable

import com.quavenor.core.microservices.kyc.response.restriction.KycRequirementConfirm

import markers.ParcelModel

@ParcelModel
class KycConfirmPopup(
    val confirm: KycRequirementConfirm
) : LocalPopup() {

    override val id = "$idPrefix:KycConfirmPopup:confirm=${confirm.confirmId()}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(confirm, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KycConfirmPopup> {
            // readParcelable returns a nullable value; the !! turns a null entry into an exception
            // instead of an invalid popup.
            override fun createFromParcel(p: Parcel) = p
                .readParcelable<KycRequirementConfirm>(KycConfirmPopup::class.java.classLoader)!!
                .let(::KycConfirmPopup)

            override fun newArray(size: Int): Array<KycConfirmPopup?> = arrayOfNulls(size)
        }
    }
}
