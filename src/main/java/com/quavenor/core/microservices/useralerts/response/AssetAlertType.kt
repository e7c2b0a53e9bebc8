package com.quavenor.core.microservices.useralerts.response

import com.quavenor.core.util.DefaultEnumValue
import com.google.gson.annotations.SerializedName

enum class AssetAlertType {
    @SerializedName("price") PRICE,
    @SerializedName("market_open") MARKET_OPEN,
    /**
     * Marked as fallback; also the default type in both alert models.
     */
    @DefaultEnumValue UNKNOWN
}
