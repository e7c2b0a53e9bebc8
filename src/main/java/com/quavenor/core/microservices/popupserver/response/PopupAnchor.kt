/*
 * Places a server popup can target; each serverValue equals its @SerializedName, so the parsed and
 * printed forms match.
 */
package com.quavenor.core.microservices.popupserver.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** The place in the app a server popup is meant for. */
enum class PopupAnchor(val serverValue: String) {
    @SerializedName("traderoom") TRADEROOM("traderoom"),
    @SerializedName("marginal-forex") MARGINAL_FOREX("marginal-forex"),
    @SerializedName("marginal-cfd") MARGINAL_CFD("marginal-cfd"),
    @SerializedName("marginal-crypto") MARGINAL_CRYPTO("marginal-crypto"),

    @DefaultEnumValue
    UNKNOWN("_unknown");

    /**
     * String templates therefore give "marginal-cfd", not "MARGINAL_CFD", and UNKNOWN prints as
     * "_unknown".
     */
    override fun toString(): String = serverValue
}
