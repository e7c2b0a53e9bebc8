package com.quavenor.core.microservices.useralerts.response

import com.quavenor.core.util.DefaultEnumValue
import json.JsonName

enum class AssetAlertType {
    @JsonName("price") PRICE,
    @JsonName("market_open") MARKET_OPEN,
    /**
     * Marked as fallback; also the default type in both alert models.
     */
    @DefaultEnumValue UNKNOWN
}
