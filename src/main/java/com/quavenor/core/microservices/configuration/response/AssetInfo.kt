/*
 * Holds one asset's id, name, partial image path and OTC flag, filled by Gson from its serialized
 * keys, and carries them across Android parcels. The image getter hands the partial path to the
 * core URL resolver.
 */
package com.quavenor.core.microservices.configuration.response

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.CoreServices
import com.google.gson.annotations.SerializedName

data class AssetInfo(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("image")
    val imagePartialUrl: String? = "",
    @SerializedName("is_otc")
    val isOtc: Boolean = false
) : Parcelable {

    /** Full image URL built from the partial one, or an empty string when there is none. */
    val imageUrl: String
        get() {
            // Only a null path yields an empty string, while the default empty path still goes to
            // the resolver.
            return if (imagePartialUrl == null) {
                ""
            } else {
                CoreServices.getUrlResolver().resolveImageUrl(imagePartialUrl)
            }
        }

    /**
     * Fields are written in exactly the order ParcelCreator reads them back, so reordering either
     * side corrupts every read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(imagePartialUrl)
        // The boolean is stored as 1 or 0 and decoded on read by a nonzero check.
        dest.writeInt(if (isOtc) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssetInfo> = ParcelCreator()
    }

    class ParcelCreator : android.os.Parcelable.Creator<AssetInfo> {

        override fun createFromParcel(parcel: Parcel): AssetInfo {
            return AssetInfo(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AssetInfo?> {
            return arrayOfNulls(size)
        }
    }
}
