package com.quavenor.core.ext

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** An empty JSON object (a new one on each read, so no caller can change a shared one). */
val emptyJsonObject: JsonObject get() = JsonObject()

private fun JsonElement.field(name: String): JsonElement? =
    takeIf { it.isJsonObject }?.asJsonObject?.get(name)?.takeIf { it.isJsonPrimitive }

/** The string field [name] of this JSON object, or null when it is absent or not a value. */
fun JsonElement.getStringOrNull(name: String): String? = field(name)?.asString

fun JsonElement.getIntOrNull(name: String): Int? = field(name)?.let { runCatching { it.asInt }.getOrNull() }

fun JsonElement.getBooleanOrNull(name: String): Boolean? = field(name)?.takeIf { it.asJsonPrimitive.isBoolean }?.asBoolean
