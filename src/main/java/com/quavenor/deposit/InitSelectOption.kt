/*
 * Carries an optional promo code and payment method id between Android components as a Parcelable.
 * The parcel holds a 0/1 flag for the id, then the id only when the flag is 1, then the promo
 * code. CREATOR reads them back in that order, so writer and reader must change together.
 */
package com.quavenor.deposit

import android.os.Parcel
import android.os.Parcelable

class InitSelectOption(
    val promocode: String? = null,
    val methodId: Long? = null
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InitSelectOption> = object : Parcelable.Creator<InitSelectOption> {
            override fun createFromParcel(parcel: Parcel): InitSelectOption? {
                return InitSelectOption(
                    methodId = if (parcel.readInt() == 0) null else parcel.readLong(),
                    promocode = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<InitSelectOption?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A null id gives no option at all rather than an empty one.
         */
        fun createForMethod(methodId: Long?): InitSelectOption? {
            return methodId?.let { InitSelectOption(methodId = it) }
        }
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitSelectOption) return false

        if (methodId != other.methodId) return false
        if (promocode != other.promocode) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash to 0, so an option with both fields null hashes to 0.
        var result = methodId.hashCode()
        result = 31 * result + promocode.hashCode()
        return result
    }

    override fun toString(): String {
        return "InitSelectOption(methodId=$methodId, promocode=$promocode)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            when (methodId) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeLong(methodId)
                }
            }
            writeString(promocode)
        }
    }
}
