/*
 * Pairs an optional integer with a TimeScale unit and gives it value equality. Its parcel form is
 * a presence flag, the optional int, then the unit's enum name, read back in that order.
 */
package com.quavenor.core.microservices.withdraw.response.adapter

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.billing.response.deposit.TimeScale

class CommonProcessingTimeElem(
    val value: Int?,
    val timeScale: TimeScale
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CommonProcessingTimeElem) return false

        if (value != other.value) return false
        if (timeScale != other.timeScale) return false

        return true
    }

    override fun hashCode(): Int {
        // A null value contributes 0, so null with a given unit always hashes the same.
        var result = value?.hashCode() ?: 0
        result = 31 * result + timeScale.hashCode()
        return result
    }

    override fun toString(): String {
        return "CommonProcessingTimeElem(value=$value, timeScale=$timeScale)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A value of 5 writes 1 then 5, while null writes only 0, and the reader restores null
        // when it reads 0.
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeInt(value)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(timeScale.name)
    }

    companion object CREATOR : Parcelable.Creator<CommonProcessingTimeElem> {
        override fun createFromParcel(parcel: Parcel): CommonProcessingTimeElem {
            return CommonProcessingTimeElem(
                value = if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                timeScale = TimeScale.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<CommonProcessingTimeElem?> {
            return arrayOfNulls(size)
        }
    }
}
