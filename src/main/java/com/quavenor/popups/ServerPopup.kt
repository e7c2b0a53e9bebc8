/*
 * Wraps a popup response from the server as a parcelable popup, keeping the response, its id as
 * text and the creation time in milliseconds. The secondary constructor takes the id from the
 * response and stamps the current time.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.popupserver.response.PopupResponse

@markers.ParcelModel
data class ServerPopup(
    val data: PopupResponse,
    override val id: String,
    val createdAt: Long
) : IPopup() {

    internal constructor(data: PopupResponse) : this(
        data = data,
        id = data.id.toString(),
        createdAt = System.currentTimeMillis()
    )

    override fun describeContents(): Int = 0

    /**
     * Fields are written in the same order that CREATOR reads them back; changing one side alone
     * breaks restoring.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(data, flags)
        out.writeString(id)
        out.writeLong(createdAt)
    }

    companion object CREATOR : Parcelable.Creator<ServerPopup> {
        override fun createFromParcel(parcel: Parcel) = ServerPopup(
            parcel.readParcelable(ServerPopup::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readLong()
        )

        override fun newArray(size: Int): Array<ServerPopup?> = arrayOfNulls(size)
    }
}
