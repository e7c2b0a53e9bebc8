/*
 * Holds a share-deal URL template and an optional risk-warning key, filled by Gson from JSON and
 * sent between Android components as a Parcelable.
 */
package com.quavenor.share_deal

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShareDealParams(
    @field:SerializedName("url")
    private val rawUrl: String,
    @field:SerializedName("risk-warning-key")
    private val riskWarningKey: String?
) : Parcelable {

    fun getRiskWarningKey() = riskWarningKey

    fun buildUrl(dealId: Long): String {
        val stringDealId = dealId.toString()
        // The id is passed as both format arguments, so a template with two placeholders gets it
        // twice; dealId 42 fills both with "42".
        return rawUrl.format(stringDealId, stringDealId)
    }

    override fun describeContents() = 0

    /**
     * The write order must match the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rawUrl)
        dest.writeString(riskWarningKey)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareDealParams> {
            override fun createFromParcel(parcel: Parcel) = ShareDealParams(
                parcel.readString()!!, parcel.readString()
            )

            override fun newArray(size: Int) = Array<ShareDealParams?>(size) { null }
        }
    }
}
