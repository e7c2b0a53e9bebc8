/*
 * A promo code restriction entry, filled by Gson and passed as a Parcel. It uses the same layout
 * as the recalls entry: the key name, the parameter count, then each parameter's strings.
 */
package com.quavenor.promocode.data.requests.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One restriction entry of a promo code: a key and its parameters. */
data class PromocodeRestriction(
    @field:SerializedName("key")
    val key: RestrictionKey = RestrictionKey.UNKNOWN,
    @field:SerializedName("parameters")
    val parameters: List<PromocodeParameter> = emptyList()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key.name)
        // An empty list writes 0, and reading it back gives an empty list. A count that differs
        // from what follows would shift every later read from the same Parcel.
        dest.writeInt(parameters.size)
        parameters.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromocodeRestriction> {
            // valueOf needs the exact enum name written by writeToParcel, not the Gson serialized
            // name.
            override fun createFromParcel(source: Parcel) = PromocodeRestriction(
                RestrictionKey.valueOf(source.readString()!!),
                List(source.readInt()) { PromocodeParameter.CREATOR.createFromParcel(source) }
            )

            override fun newArray(size: Int): Array<PromocodeRestriction?> = arrayOfNulls(size)
        }
    }
}
