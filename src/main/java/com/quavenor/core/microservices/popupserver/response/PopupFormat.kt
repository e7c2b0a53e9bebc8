/*
 * Ways a server popup is shown; PopupResponse defaults to POPUP, and its toast flag is true only
 * for TOAST.
 */
package com.quavenor.core.microservices.popupserver.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** How a server popup is shown. */
enum class PopupFormat {
    @SerializedName("popup") POPUP,
    @SerializedName("toast") TOAST,
    @SerializedName("bottom_sheet") BOTTOM_SHEET,
    @SerializedName("fullscreen") FULLSCREEN,

    @DefaultEnumValue
    UNKNOWN
}
