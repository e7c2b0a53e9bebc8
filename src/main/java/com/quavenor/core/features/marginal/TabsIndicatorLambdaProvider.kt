package com.quavenor.core.features.marginal

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import features.FeaturesProvider

/**
 * Reads the margin trading mode from the feature toggles: "margin-trading" must be on, and the
 * "margin-trading-light" toggle's "mode" parameter picks cross, isolated or selectable (absent or
 * unknown: no mode).
 */
class TabsIndicatorLambdaProvider(val featuresProvider: FeaturesProvider) {
    fun resolveLiteMode(status: String, params: JsonElement): MarginTradingLiteMode {
        if (status == "disabled") return MarginTradingLiteMode.NONE
        val mode = (params as? JsonObject)?.get("mode")?.takeIf { it.isJsonPrimitive }?.asString
        return MarginTradingLiteMode.entries.firstOrNull { it.name.equals(mode, ignoreCase = true) } ?: MarginTradingLiteMode.NONE
    }
}
