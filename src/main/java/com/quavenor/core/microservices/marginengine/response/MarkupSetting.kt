/*
 * Holds one markup value and its calculation policy for a leverage level, read from JSON by Gson
 * and parcelled inside MarginInstrumentData's markups list. The parcel carries leverage, value and
 * the policy's name in that order, and CREATOR reads them back in the same order.
 */
package com.quavenor.core.microservices.marginengine.response

import com.quavenor.core.util.Keep
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Настройки наценки по уровню плеча.
 *
 * @property leverage плечо
 * @property value Значение markup
 * @property policy режим расчета данного markup
 */
@Keep
data class MarkupSetting(
        @SerializedName("leverage")
        val leverage: Int,

        @SerializedName("value")
        val value: Double,

        @SerializedName("policy")
        val policy: MarkupPolicy
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(leverage)
            writeDouble(value)
            // The enum name is written rather than serverValue, because createFromParcel restores
            // it with MarkupPolicy.valueOf, which accepts only names such as FIXED_PIPS.
            writeString(policy.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MarkupSetting> {
            override fun createFromParcel(source: Parcel) = MarkupSetting(
                    leverage = source.readInt(),
                    value = source.readDouble(),
                    policy = MarkupPolicy.valueOf(source.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<MarkupSetting?>(size)
        }
    }
}
