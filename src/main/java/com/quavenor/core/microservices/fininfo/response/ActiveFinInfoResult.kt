package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import h6.b_2

/**
 * Answer of the asset-info GraphQL query: {"data": {"active": {...}}}. The names follow the fields
 * the query selects.
 */
@Keep
data class ActiveFinInfoResult(
    @b_2("data") val data: Data? = null
) {
    /** The asset, or null when the server found none. */
    val active: Active?
        get() = data?.active

    @Keep
    data class Data(@b_2("active") val active: Active? = null)

    @Keep
    data class Active(
        @b_2("link") val link: String? = null,
        @b_2("currencyLeftSide") val currencyLeftSide: String? = null,
        @b_2("currencyRightSide") val currencyRightSide: String? = null,
        @b_2("type") val type: String? = null,
        @b_2("fininfo") val finInfo: FinInfo? = null
    )

    @Keep
    data class FinInfo(
        @b_2("ticker") val ticker: String? = null,
        @b_2("name") val name: String? = null,
        @b_2("base") val base: Base? = null
    )
}
