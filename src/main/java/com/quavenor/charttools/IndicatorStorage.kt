package com.quavenor.charttools

import com.google.gson.JsonObject
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.charttools.model.indicator.MetaIndicator
import com.quavenor.charttools.model.indicator.ScriptedIndicator
import java.util.concurrent.ConcurrentHashMap

/**
 * What the chart needs to know of indicators beyond their form: the scripts of scripted indicators
 * (by script id, kept as the script catalogue loads them), which indicator categories are signal
 * categories, and the common JSON fields an indicator goes to the chart with.
 */
object IndicatorStorage {

    const val TAG = "IndicatorStorage"

    private val scripts = ConcurrentHashMap<Long, String>()

    /** Ids of the categories whose indicators are trading signals. */
    @Volatile
    @JvmStatic
    var signalCategoryIds: Set<Long> = emptySet()

    private val lines = ConcurrentHashMap<Int, String>()

    /** Keeps the line drawn on the chart tab [tabId], as the chart describes it in [json] (the last edit wins). */
    @JvmStatic
    fun saveLine(tabId: Int, json: String): io.reactivex.Completable = io.reactivex.Completable.fromAction { lines[tabId] = json }

    /** The line last drawn on the chart tab [tabId]. */
    @JvmStatic
    fun line(tabId: Int): String? = lines[tabId]

    @JvmStatic
    fun putScript(scriptId: Long, script: String) {
        scripts[scriptId] = script
    }

    /** The script of a scripted indicator; null for other indicators or a script not loaded. */
    @JvmStatic
    fun getScript(meta: MetaIndicator): String? = (meta as? ScriptedIndicator)?.let { scripts[it.id] }

    /** Writes the fields every indicator has on the chart: its id, library type and parameters. */
    @JvmStatic
    fun writeIndicator(json: JsonObject, indicator: ChartIndicator) {
        json.addProperty("id", indicator.id)
        json.addProperty("type", indicator.meta.type)
        json.add("params", indicator.params?.deepCopy() ?: JsonObject())
    }
}
