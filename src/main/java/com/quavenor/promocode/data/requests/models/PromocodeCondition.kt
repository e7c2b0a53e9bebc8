/*
 * Models one promo code condition: a key and the parameters that go with it. It is built by Gson
 * from JSON and can be copied through a Parcel. Promocode finds a condition by key and then a
 * parameter by key to work out values such as the TTL and the minimum deposit. writeToParcel and
 * the creator use the same layout: the key name, the parameter count, then each parameter's own
 * data.
 */
package com.quavenor.promocode.data.requests.models

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.util.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Both properties have defaults, so a missing key becomes UNKNOWN and missing parameters become an
 * empty list.
 */
@ApiResponse
class PromocodeCondition(
    @field:SerializedName("key")
    val key: ConditionKey = ConditionKey.UNKNOWN,
    @field:SerializedName("parameters")
    val parameters: List<PromocodeParameter> = emptyList()
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Promocode writes these records one after another inside its own parcel, so this layout has
     * to match what createFromParcel reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key.name)
        dest.writeInt(parameters.size)
        for (parameter in parameters) {
            parameter.writeToParcel(dest, flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PromocodeCondition) return false

        if (key != other.key) return false
        if (parameters != other.parameters) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + parameters.hashCode()
        return result
    }

    override fun toString(): String {
        return "PromocodeCondition(key=$key, parameters=$parameters)"
    }

    class PromocodeConditionCreator : Parcelable.Creator<PromocodeCondition> {

        /**
         * valueOf throws IllegalArgumentException if the stored name has no matching ConditionKey
         * constant.
         */
        override fun createFromParcel(source: Parcel): PromocodeCondition {
            return PromocodeCondition(
                key = ConditionKey.valueOf(source.readString()!!),
                parameters = source.readInt().let { count ->
                    ArrayList<PromocodeParameter>(count).apply {
                        repeat(count) {
                            add(PromocodeParameter.CREATOR.createFromParcel(source))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<PromocodeCondition?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Promocode's creator uses this to rebuild each condition in turn.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PromocodeCondition> = PromocodeConditionCreator()
    }
}
