package com.quavenor.charttools.model.indicator.constructor

import com.google.gson.JsonObject

/**
 * One input of an indicator's constructor as the indicator library describes it: its [name] (the
 * parameter's key), shown [title], [type] ("int", "double", "bool", "color", "select", "host"...),
 * current [value] (as text), whether it is [required], the allowed range for numbers and the
 * [options] of a select.
 */
data class InputItem(
    val name: String,
    val title: String,
    val type: String,
    val value: String,
    val required: Boolean = true,
    val min: Double? = null,
    val max: Double? = null,
    val options: List<String> = emptyList()
) {
    /** The value as an int; 0 when it is not a whole number. */
    fun intValue(): Int = value.toIntOrNull() ?: value.toDoubleOrNull()?.toInt() ?: 0

    companion object {
        /** [input] with [value] instead of its own. */
        @JvmStatic
        fun withValue(input: InputItem, value: String): InputItem = input.copy(value = value)

        /** Reads one input of a constructor description. */
        @JvmStatic
        fun fromJson(json: JsonObject): InputItem = InputItem(
            name = json.get("name")?.asString.orEmpty(),
            title = json.get("title")?.asString ?: json.get("name")?.asString.orEmpty(),
            type = json.get("type")?.asString.orEmpty(),
            value = json.get("value")?.takeUnless { it.isJsonNull }?.asString.orEmpty(),
            required = json.get("required")?.asBoolean ?: true,
            min = json.get("min")?.takeUnless { it.isJsonNull }?.asDouble,
            max = json.get("max")?.takeUnless { it.isJsonNull }?.asDouble,
            options = json.getAsJsonArray("options")?.map { it.asString }.orEmpty()
        )
    }
}
