package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Answer of the asset-info GraphQL query: {"data": {"active": {...}}}. The names follow the fields
 * the query selects.
 */
@Keep
data class ActiveFinInfoResult(
    @SerializedName("data") val data: Data? = null
) {
    /** The asset, or null when the server found none. */
    val active: Active?
        get() = data?.active

    @Keep
    data class Data(@SerializedName("active") val active: Active? = null)

    @Keep
    data class Active(
        @SerializedName("link") val link: String? = null,
        @SerializedName("currencyLeftSide") val currencyLeftSide: String? = null,
        @SerializedName("currencyRightSide") val currencyRightSide: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("fininfo") val finInfo: FinInfo? = null
    )

    @Keep
    data class FinInfo(
        @SerializedName("ticker") val ticker: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("base") val base: Base? = null
    )
}
