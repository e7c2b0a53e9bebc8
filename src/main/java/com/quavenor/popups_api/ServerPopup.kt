/*
 * Wraps a server-supplied PopupResponse as a popup whose id comes from the response and whose
 * dismissibility follows the response settings. Parceling writes the response then the id, and
 * CREATOR reads them back in that order.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

import com.quavenor.core.microservices.popupserver.response.PopupResponse

data class ServerPopup(
    val data: PopupResponse,
    override val id: String
) : IPopup() {

    /**
     * Uses the string form of response.id, so an id of 42 becomes "42".
     */
    constructor(response: PopupResponse) : this(response, response.id.toString())

    override val isDismissible: Boolean
        get() = data.settings.defaultHandlerEvents

    // region parcelable
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, flags)
        dest.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServerPopup> = object : Parcelable.Creator<ServerPopup> {
            // A null response or id read here fails the !! check and throws.
            override fun createFromParcel(source: Parcel): ServerPopup {
                return ServerPopup(
                    source.readParcelable<PopupResponse>(ServerPopup::class.java.classLoader)!!,
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ServerPopup?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion
}
