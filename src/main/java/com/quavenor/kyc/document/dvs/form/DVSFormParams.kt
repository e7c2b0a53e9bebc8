package com.quavenor.kyc.document.dvs.form

import android.os.Parcel
import android.os.Parcelable

/**
 * What the DVS form screen is opened with: the server form to fill ([formId]) and the stage of the
 * document step it belongs to ([stageNum], whose name the title shows).
 */
data class DVSFormParams(val formId: String, val stageNum: Stage) : Parcelable {

    /** The stage of the document step the form is part of. */
    data class Stage(val name: String)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(formId)
        dest.writeString(stageNum.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DVSFormParams> = object : Parcelable.Creator<DVSFormParams> {
            override fun createFromParcel(source: Parcel) =
                DVSFormParams(source.readString().orEmpty(), Stage(source.readString().orEmpty()))

            override fun newArray(size: Int): Array<DVSFormParams?> = arrayOfNulls(size)
        }
    }
}
