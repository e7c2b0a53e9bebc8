/*
 * Wraps the item chosen in the selector as a Parcelable. The object is its single string, written
 * alone and read back by ResultCreator.
 */
package com.quavenor.kyc.answer_selector

import android.os.Parcel
import android.os.Parcelable

data class KycAnswerSelectorResult(
    val selectedItem: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(selectedItem)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KycAnswerSelectorResult> = ResultCreator()
    }
}

internal class ResultCreator : Parcelable.Creator<KycAnswerSelectorResult> {

    /**
     * The !! throws if the parcel holds a null string at this position.
     */
    override fun createFromParcel(parcel: Parcel): KycAnswerSelectorResult = KycAnswerSelectorResult(
        selectedItem = parcel.readString()!!
    )

    override fun newArray(size: Int): Array<KycAnswerSelectorResult?> = arrayOfNulls(size)
}
