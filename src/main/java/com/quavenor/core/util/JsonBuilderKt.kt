package com.quavenor.core.util

import com.google.gson.JsonObject

/** Builds the JSON parameters of analytics events. */
object JsonBuilderKt {
    @JvmStatic
    fun newObject(): JsonObject = JsonObject()

    /** Adds [value] under [name]; a null value is left out. */
    @JvmStatic
    fun addProperty(json: JsonObject, name: String, value: Number?) {
        if (value != null) json.addProperty(name, value)
    }
}
