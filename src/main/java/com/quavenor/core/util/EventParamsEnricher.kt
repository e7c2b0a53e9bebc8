package com.quavenor.core.util

import android.os.Build
import com.google.gson.JsonObject

/** Adds the device's make and model to analytics event parameters. */
object EventParamsEnricher {
    @JvmStatic
    fun enrich(params: JsonObject): JsonObject = params.apply {
        addProperty("device_manufacturer", Build.MANUFACTURER)
        addProperty("device_model", Build.MODEL)
    }
}
