/*
 * Declares a source of account deletion status as an RxJava Flowable, together with the Parcelable
 * value type it emits. DeletionStatus compares, hashes and prints by its two fields. Its creator
 * rebuilds it from a parcel in the same order that writeToParcel wrote it.
 */
package com.quavenor.profile.account.delete.data

import android.os.Parcel
import android.os.Parcelable
import io.reactivex.Flowable

interface DeletionProcessingRepository {
    fun observeDeletionStatus(): Flowable<Companion.DeletionStatus>

    companion object {
        val EMPTY = DeletionStatus("", false)

        class DeletionStatus(
            val requestDate: String,
            val needWithdraw: Boolean,
        ) : Parcelable {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DeletionStatus) return false

                if (requestDate != other.requestDate) return false
                if (needWithdraw != other.needWithdraw) return false

                return true
            }

            override fun hashCode(): Int {
                var result = requestDate.hashCode()
                // Combines both fields with the usual 31 multiplier, so two statuses with the same
                // date and flag hash alike, as equals requires.
                result = 31 * result + needWithdraw.hashCode()
                return result
            }

            override fun toString(): String {
                return "DeletionStatus(requestDate=$requestDate, needWithdraw=$needWithdraw)"
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(requestDate)
                // The Boolean travels as an int, 1 for true and 0 for false, and the creator reads
                // any non-zero value back as true.
                parcel.writeInt(if (needWithdraw) 1 else 0)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DeletionStatus> = DeletionStatusCreator()
            }

            class DeletionStatusCreator : Parcelable.Creator<DeletionStatus> {
                override fun createFromParcel(parcel: Parcel): DeletionStatus {
                    // Reads must follow the write order, string first and then int. The non-null
                    // assertion holds because requestDate is a non-null String when it is written.
                    return DeletionStatus(parcel.readString()!!, parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<DeletionStatus?> = arrayOfNulls(size)
            }
        }
    }
}
