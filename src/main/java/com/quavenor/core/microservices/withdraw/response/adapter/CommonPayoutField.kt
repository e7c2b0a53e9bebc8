/*
 * Holds the eight descriptive values of one payout field, including its keys, type, regexp, length
 * limit, required flag and placeholder. Equality and hashing work field by field. writeToParcel
 * and createFromParcel handle the fields in the same order, storing the type as its enum name and
 * the required flag as an int.
 */
package com.quavenor.core.microservices.withdraw.response.adapter

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.withdraw.response.PayoutFieldType

class CommonPayoutField(
    val name: String,
    val langKey: String,
    val frontKey: String,
    val type: PayoutFieldType,
    val regexp: String,
    val maxLength: Int,
    val required: Boolean,
    val placeholder: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns true only when all eight fields match, checked in declaration order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CommonPayoutField) return false

        if (name != other.name) return false
        if (langKey != other.langKey) return false
        if (frontKey != other.frontKey) return false
        if (type != other.type) return false
        if (regexp != other.regexp) return false
        if (maxLength != other.maxLength) return false
        if (required != other.required) return false
        if (placeholder != other.placeholder) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + langKey.hashCode()
        result = 31 * result + frontKey.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + regexp.hashCode()
        // maxLength is already an Int, so it is added directly rather than through hashCode().
        result = 31 * result + maxLength
        result = 31 * result + required.hashCode()
        result = 31 * result + placeholder.hashCode()
        return result
    }

    override fun toString(): String {
        return "CommonPayoutField(name=$name, langKey=$langKey, frontKey=$frontKey, type=$type, regexp=$regexp, maxLength=$maxLength, required=$required, placeholder=$placeholder)"
    }

    /**
     * Every string here comes from a non-null property, so none carries a presence flag, and the
     * reader asserts each one with !!.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(langKey)
        parcel.writeString(frontKey)
        parcel.writeString(type.name)
        parcel.writeString(regexp)
        parcel.writeInt(maxLength)
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeString(placeholder)
    }

    companion object CREATOR : Parcelable.Creator<CommonPayoutField> {
        override fun createFromParcel(parcel: Parcel): CommonPayoutField {
            return CommonPayoutField(
                name = parcel.readString()!!,
                langKey = parcel.readString()!!,
                frontKey = parcel.readString()!!,
                type = PayoutFieldType.valueOf(parcel.readString()!!),
                regexp = parcel.readString()!!,
                maxLength = parcel.readInt(),
                required = parcel.readInt() != 0,
                placeholder = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CommonPayoutField?> {
            return arrayOfNulls(size)
        }
    }
}
