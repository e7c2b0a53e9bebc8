package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Answer of the trading-conditions GraphQL query: {"data": {"active": {...}}}. */
@Keep
data class ConditionsFinInfoResult(
    @SerializedName("data") val data: Data
) {
    /** The asset's trading conditions. */
    val asset: ConditionsAsset
        get() = data.active

    @Keep
    data class Data(@SerializedName("active") val active: ConditionsAsset)
}
