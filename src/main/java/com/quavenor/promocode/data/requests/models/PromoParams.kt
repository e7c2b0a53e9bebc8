package com.quavenor.promocode.data.requests.models

import android.os.Parcel
import android.os.Parcelable
import h6.JsonName

/** A promo code's display params: its image. */
data class PromoParams(
    @field:JsonName("image")
    val image: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromoParams> {
            override fun createFromParcel(source: Parcel) = PromoParams(source.readString())
            override fun newArray(size: Int): Array<PromoParams?> = arrayOfNulls(size)
        }
    }
}
