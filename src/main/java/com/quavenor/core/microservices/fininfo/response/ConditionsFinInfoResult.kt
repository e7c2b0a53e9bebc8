package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import h6.b_2

/** Answer of the trading-conditions GraphQL query: {"data": {"active": {...}}}. */
@Keep
data class ConditionsFinInfoResult(
    @b_2("data") val data: Data
) {
    /** The asset's trading conditions. */
    val asset: ConditionsAsset
        get() = data.active

    @Keep
    data class Data(@b_2("active") val active: ConditionsAsset)
}
