package com.quavenor.core.util

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/** A new, empty JSON object (analytics parameters, bus frames). */
fun createJsonObject(): JsonObject = JsonObject()

fun jsonObject(): JsonObject = JsonObject()

fun createJson(): JsonObject = JsonObject()

fun newJsonObject(): JsonObject = JsonObject()

fun createParams(): JsonObject = JsonObject()

fun create(): JsonObject = JsonObject()

/** Puts [value] under [name] as JSON: numbers, booleans and chars as themselves, JSON as is, anything else as text; null as JSON null. */
fun JsonObject.putNullable(name: String, value: Any?) {
    add(name, toJsonValue(value))
}

/** Puts [value] as text under [name]; a null value is left out. */
fun JsonObject.putString(name: String, value: Any?) {
    if (value != null) addProperty(name, value.toString())
}

fun putValue(params: JsonObject, name: String, value: Any?) {
    if (value != null) params.add(name, toJsonValue(value))
}

fun putNumber(params: JsonObject, name: String, value: Number?) {
    if (value != null) params.addProperty(name, value)
}

private fun toJsonValue(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Char -> JsonPrimitive(value)
    else -> JsonPrimitive(value.toString())
}
