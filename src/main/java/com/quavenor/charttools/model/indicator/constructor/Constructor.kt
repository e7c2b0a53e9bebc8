package com.quavenor.charttools.model.indicator.constructor

import com.google.gson.JsonObject
import com.quavenor.charttools.constructor.InputHost
import inputfields.ConstructorInput
import inputfields.ValueInput

/**
 * The parameter form of an indicator, from the indicator library: a [title] and its [items] in
 * order. [getInputs] turns each item into the form's input: a host choice for "host" items, a
 * value field for the others. Current values come from [params] (the indicator's saved parameters)
 * where they have the item's name.
 */
class Constructor(
    private val title: String,
    val items: List<InputItem>
) {
    fun getTitle(): String = title

    fun getInputs(): List<ConstructorInput> = items.mapIndexed { index, item ->
        val type = ValueInput.viewTypeOf(item.type)
        if (type == ValueInput.TYPE_HOST) InputHost(index, type, item, item.value)
        else ValueInput(index, type, item, item.value)
    }

    /** The same form with the values saved in [params] (by input name) as current values. */
    fun withParams(params: JsonObject?): Constructor = if (params == null) this else Constructor(title, items.map { item ->
        params.get(item.name)?.takeUnless { it.isJsonNull }?.let { InputItem.withValue(item, it.asString) } ?: item
    })

    companion object {
        @JvmField
        val EMPTY = Constructor("", emptyList())

        /** Reads a constructor description: `{"title": ..., "inputs": [{"name", "title", "type", "value", ...}]}`. */
        @JvmStatic
        fun fromJson(json: JsonObject): Constructor = Constructor(
            json.get("title")?.asString.orEmpty(),
            json.getAsJsonArray("inputs")?.map { InputItem.fromJson(it.asJsonObject) }.orEmpty()
        )
    }
}
