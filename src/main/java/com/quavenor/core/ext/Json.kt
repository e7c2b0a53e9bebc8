package com.quavenor.core.ext

import com.google.gson.JsonElement
import com.quavenor.core.CoreServices

/** Reads a JSON tree into [type] with the app's Gson. */
fun <T> fromJson(json: JsonElement, type: Class<T>): T = CoreServices.getGson().fromJson(json, type)
