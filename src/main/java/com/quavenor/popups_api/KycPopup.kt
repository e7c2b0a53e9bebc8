/*
 * Describes a KYC popup for one step and server record and flattens it into an Android Parcel
 * field by field. The id combines isRestriction and serverId, so title and text never make two
 * popups distinct. createFromParcel must read fields in exactly the order writeToParcel wrote
 * them.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.kyc.response.step.KycStepType

data class KycPopup(
    val stepType: KycStepType?,
    val isRestriction: Boolean,
    val serverId: String,
    val title: String,
    val text: String
) : LocalPopup() {
    override val id = "$prefix:KycPopup:isRestriction=$isRestriction:$serverId"

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // A presence flag comes before the enum name. For a null stepType, only 0 is written
            // and the reader skips readString, so the later fields stay aligned.
            if (stepType != null) {
                writeInt(1)
                writeString(stepType.name)
            } else {
                writeInt(0)
            }
            writeInt(if (isRestriction) 1 else 0)
            writeString(serverId)
            writeString(title)
            writeString(text)
        }
    }

    companion object CREATOR : Parcelable.Creator<KycPopup> {
        override fun createFromParcel(parcel: Parcel): KycPopup {
            return KycPopup(
                stepType = if (parcel.readInt() == 0) null else KycStepType.valueOf(parcel.readString()!!),
                isRestriction = parcel.readInt() != 0,
                serverId = parcel.readString()!!,
                title = parcel.readString()!!,
                text = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<KycPopup?> {
            return arrayOfNulls(size)
        }
    }
}
