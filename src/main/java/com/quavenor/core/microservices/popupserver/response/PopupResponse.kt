package com.quavenor.core.microservices.popupserver.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * A popup the popup server asks the app to show: its id, type and category, the format and anchor,
 * the template and the template's parameters (texts, button action, analytics flags).
 */
@Parcelize
data class PopupResponse(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("type") val type: String = "",
    @SerializedName("category") val category: String? = null,
    @SerializedName("format") val format: PopupFormat = PopupFormat.POPUP,
    @SerializedName("anchor") val anchor: PopupAnchor = PopupAnchor.TRADEROOM,
    @SerializedName("template") val template: String? = null,
    @SerializedName("parameters") val parameters: Map<String, @RawValue Any?> = emptyMap(),
    @SerializedName("priority") val priority: Int = 0,
    @SerializedName("expire_at") val expireAt: Long? = null,
    @SerializedName("settings") val settings: PopupSettings = PopupSettings()
) : Parcelable {
    /** True when the popup is shown as a toast. */
    val toast: Boolean
        get() = format == PopupFormat.TOAST

    /** The popup's [parameters], as the promo centre notice reads them. */
    val params: Map<String, Any?>
        get() = parameters
}
