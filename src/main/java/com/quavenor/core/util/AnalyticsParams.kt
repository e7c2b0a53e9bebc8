package com.quavenor.core.util

import com.google.gson.JsonObject

/** The parameters of an analytics event (a JSON object). */
object AnalyticsParams {
    @JvmStatic fun create(): JsonObject = JsonObject()

    @JvmStatic fun jsonObject(): JsonObject = JsonObject()

    @JvmStatic fun createJson(): JsonObject = JsonObject()

    @JvmStatic fun createJsonObject(): JsonObject = JsonObject()

    /** Puts [list] under [key] as a JSON array. */
    @JvmStatic fun putList(params: JsonObject, key: String, list: List<*>) = putValue(params, key, list)

    /** Puts [value] under [key] as JSON (an enum under its serialized name). */
    @JvmStatic fun putValue(params: JsonObject, key: String, value: Any?) {
        params.add(key, com.google.gson.Gson().toJsonTree(value))
    }
}
