/*
 * Parcelable value carrying a push type, a payload Bundle and a foreground flag, with equality and
 * hashing over all three fields. writeToParcel and CREATOR must use the same field order: string,
 * then bundle, then int.
 */
package com.quavenor.push

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class PushMessage(val type: String, val data: Bundle, val isForeground: Boolean) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PushMessage) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (data != other.data) {
            return false
        }
        return if (isForeground != other.isForeground) {
            false
        } else true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + data.hashCode()
        // Combines the same three fields equals checks, with the flag counted as 1 or 0, so equal
        // messages hash alike.
        result = 31 * result + (if (isForeground) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PushMessage(type=$type, data=$data, isForeground=$isForeground)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeBundle(data)
        // The boolean travels as an int; any nonzero value reads back as true.
        out.writeInt(if (isForeground) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<PushMessage> = object : Creator<PushMessage> {

            override fun createFromParcel(parcel: Parcel): PushMessage {
                // The reads follow the write order. The non-null assertions throw if the parcel
                // holds a null string or bundle.
                return PushMessage(parcel.readString()!!, parcel.readBundle()!!, parcel.readInt() != 0)
            }

            override fun newArray(i: Int): Array<PushMessage?> {
                return arrayOfNulls(i)
            }
        }
    }
}
