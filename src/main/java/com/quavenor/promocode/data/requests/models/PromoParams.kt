/*
 * Parcels just the image. writeToParcel writes it as one nullable string and CREATOR reads it back
 * in the same order, so any new field must be written and read at matching positions.
 */
package com.quavenor.promocode.data.requests.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A promo code's display params: its image. */
data class PromoParams(
    @field:SerializedName("image")
    val image: String? = null
) : Parcelable {

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromoParams> {
            override fun createFromParcel(source: Parcel) = PromoParams(source.readString())
            // An array of nulls of the requested size, as Parcelable.Creator expects.
            override fun newArray(size: Int): Array<PromoParams?> = arrayOfNulls(size)
        }
    }
}
