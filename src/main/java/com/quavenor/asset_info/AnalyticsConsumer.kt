package com.quavenor.asset_info

import com.google.gson.JsonObject
import com.quavenor.core.CoreServices
import io.reactivex.functions.Consumer

/** Sends the asset-info favourite click to analytics with the tab's parameters. */
class AnalyticsConsumer : Consumer<JsonObject> {
    override fun accept(params: JsonObject) {
        CoreServices.analytics().trackEvent(params, "asset-info_favorite")
    }
}
