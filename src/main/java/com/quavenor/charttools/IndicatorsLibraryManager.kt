package com.quavenor.charttools

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quavenor.charttools.model.IndicatorCategory
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.charttools.model.indicator.Figure
import com.quavenor.charttools.model.indicator.LibraryIndicator
import com.quavenor.charttools.model.indicator.MetaIndicator
import com.quavenor.charttools.model.indicator.constructor.Constructor
import com.quavenor.core.gl.ChartLibrary
import io.reactivex.Flowable

/** The chart engine's indicator library: the indicators and figures it can draw, by library type. */
class IndicatorsLibrary(val indicators: List<MetaIndicator>) {
    fun find(type: String): MetaIndicator? = indicators.firstOrNull { it.type == type }
}

/**
 * Loads the indicator library from the chart engine ([ChartLibrary.indicators]: a JSON list of
 * `{type, name, figure, categories: [{id, name}], constructor}`), once, registering each indicator's
 * parameter form ([IndicatorConstructors]), and reads and writes indicators of templates with it.
 */
object IndicatorsLibraryManager {

    private val library: Flowable<IndicatorsLibrary> by lazy {
        Flowable.fromCallable { parseLibrary(ChartLibrary.indicators()) }.cache()
    }

    @JvmStatic
    fun observeLibrary(): Flowable<IndicatorsLibrary> = library

    @JvmStatic
    fun parseLibrary(json: String): IndicatorsLibrary = IndicatorsLibrary(
        JsonParser.parseString(json).asJsonArray.map { it.asJsonObject }.map { item ->
            val type = item.get("type").asString
            val name = item.get("name")?.asString ?: type
            val categories = item.getAsJsonArray("categories")?.map { it.asJsonObject }
                ?.map { IndicatorCategory(it.get("id").asLong, it.get("name").asString) }.orEmpty()
            item.getAsJsonObject("constructor")?.let { IndicatorConstructors.register(type, Constructor.fromJson(it)) }
            if (item.get("figure")?.asBoolean == true) Figure(type, name, categories) else LibraryIndicator(type, name, categories)
        }
    )

    /** An indicator of a template (`{id, type, params, title}`); null when the library has no such type. */
    @JvmStatic
    fun parseIndicator(library: IndicatorsLibrary, json: JsonObject): ChartIndicator? {
        val meta = json.get("type")?.takeIf { it.isJsonPrimitive }?.asString?.let(library::find) ?: return null
        val id = json.get("id")?.takeIf { it.isJsonPrimitive }?.asInt ?: return null
        val params = json.get("params")?.takeIf { it.isJsonObject }?.asJsonObject
        val title = json.get("title")?.takeIf { it.isJsonPrimitive }?.asString
        return ChartIndicator(id, meta, params, title, json.get("hidden")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false)
    }

    /** Writes an indicator as a template keeps it: the chart's fields, plus its own title. */
    @JvmStatic
    fun writeIndicator(json: JsonObject, indicator: ChartIndicator) {
        IndicatorStorage.writeIndicator(json, indicator)
        indicator.title?.let { json.addProperty("title", it) }
        if (indicator.isHidden) json.addProperty("hidden", true)
    }
}
