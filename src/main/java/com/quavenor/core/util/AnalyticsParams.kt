package com.quavenor.core.util

import com.google.gson.JsonObject

/** The parameters of an analytics event (a JSON object). */
object AnalyticsParams {
    @JvmStatic fun create(): JsonObject = JsonObject()

    @JvmStatic fun jsonObject(): JsonObject = JsonObject()
}
