package com.quavenor.core.util

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object JsonUtils {

    /**
     * A null or non-primitive element, a null result, or a NumberFormatException all give 0.
     */
    @JvmStatic
    fun getLongOrZero(v: JsonElement?): Long = try {
        (v as? JsonPrimitive)?.asJsonPrimitive?.asNumber?.toLong() ?: 0L
    } catch (e: NumberFormatException) {
        0L
    }

    /**
     * A null or non-primitive element, or a NumberFormatException, gives an empty string.
     */
    @JvmStatic
    fun getStringOrEmpty(v: JsonElement?): String = try {
        (v as? JsonPrimitive)?.asJsonPrimitive?.asString ?: ""
    } catch (e: NumberFormatException) {
        ""
    }

    class JsonPropertyBuilder(val jsonObject: JsonObject) {

        companion object {
            fun create(): JsonPropertyBuilder = JsonPropertyBuilder()

            fun create(jsonObject: JsonObject?): JsonPropertyBuilder {
                if (jsonObject == null) return create()
                return JsonPropertyBuilder(jsonObject)
            }
        }

        constructor() : this(JsonObject())

        /**
         * A null value is skipped, so a property already under that name stays as it was. Values
         * that are not Char, Boolean or Number are stored as their toString() text.
         */
        fun addProperty(value: Any?, name: String) {
            if (value == null) return
            when (value) {
                is Char -> jsonObject.add(name, JsonPrimitive(value))
                is Boolean -> jsonObject.addProperty(name, value)
                is Number -> jsonObject.addProperty(name, value)
                else -> jsonObject.addProperty(name, value.toString())
            }
        }

        // Null elements are skipped.
        fun addList(name: String, list: List<*>) {
            val array = JsonArray()
            for (value in list) {
                when (value) {
                    null -> continue
                    is Number -> array.add(value)
                    is Boolean -> array.add(value)
                    is Char -> array.add(value)
                    else -> array.add(value.toString())
                }
            }
            // The array is added even when the list is empty or held only nulls.
            jsonObject.add(name, array)
        }
    }

    /** A new, empty JSON object for event params. */
    @JvmStatic
    fun create(): JsonObject = JsonObject()

    /** Puts [value] under [name]; a null value is left out. */
    @JvmStatic
    fun putNumber(json: JsonObject, name: String, value: Number?) {
        if (value != null) json.addProperty(name, value)
    }

    /**
     * Puts [value] under [name]: a list as an array, an instrument type as its server name, any
     * other value as JsonPropertyBuilder.addProperty stores it; a null value is left out.
     */
    @JvmStatic
    fun put(json: JsonObject, name: String, value: Any?) {
        val builder = JsonPropertyBuilder(json)
        when (value) {
            is List<*> -> builder.addList(name, value)
            is com.quavenor.core.data.model.InstrumentType -> builder.addProperty(value.serverValue, name)
            else -> builder.addProperty(value, name)
        }
    }

    /** The same as [create]. */
    @JvmStatic
    fun createJson(): JsonObject = create()

    /** Puts the number [value] under [name]; a null value is left out. */
    @JvmStatic
    fun putInt(json: JsonObject, name: String, value: Int?) = putNumber(json, name, value)

    /** Puts [list] under [name] as an array. */
    @JvmStatic
    fun putList(json: JsonObject, name: String, list: List<*>) = JsonPropertyBuilder(json).addList(name, list)
}
