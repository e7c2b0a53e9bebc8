// Stands in for the native chart engine's library loader (com.quavenor.core.gl.ChartLibrary, which
// loads the GL chart renderer through JNI; not part of this source). It loads nothing and tells the
// indicators and figures the engine draws, with their categories and parameter forms.
package com.quavenor.core.gl

import android.content.Context

object ChartLibrary {

    @Volatile
    var initialized: Boolean = false
        private set

    @JvmStatic
    fun init(context: Context) {
        initialized = true
    }

    /** The engine's indicator library: a JSON list of {type, name, figure, categories, constructor (the parameter form)}. */
    @JvmStatic
    fun indicators(): String = """[
        {"type": "SMA", "name": "Moving Average", "categories": [$TREND], "constructor": ${period("Moving Average", 14)}},
        {"type": "EMA", "name": "Exponential Moving Average", "categories": [$TREND], "constructor": ${period("Exponential Moving Average", 9)}},
        {"type": "BollingerBands", "name": "Bollinger Bands", "categories": [$TREND], "constructor": ${period("Bollinger Bands", 20)}},
        {"type": "RSI", "name": "RSI", "categories": [$OSCILLATORS], "constructor": ${period("RSI", 14)}},
        {"type": "MACD", "name": "MACD", "categories": [$OSCILLATORS], "constructor": ${period("MACD", 26)}},
        {"type": "Volume", "name": "Volume", "categories": [$OSCILLATORS], "constructor": {"title": "Volume", "inputs": []}},
        {"type": "Line", "name": "Line", "figure": true, "categories": [$FIGURES],
         "constructor": {"title": "Line", "inputs": [{"name": "host", "title": "Draw on", "type": "host", "value": "-1"}]}},
        {"type": "Fibonacci", "name": "Fibonacci lines", "figure": true, "categories": [$FIGURES],
         "constructor": {"title": "Fibonacci lines", "inputs": [{"name": "host", "title": "Draw on", "type": "host", "value": "-1"}]}}
    ]"""

    private const val TREND = """{"id": 1, "name": "Trend"}"""
    private const val OSCILLATORS = """{"id": 2, "name": "Oscillators"}"""
    private const val FIGURES = """{"id": 3, "name": "Figures"}"""

    private fun period(title: String, value: Int) =
        """{"title": "$title", "inputs": [{"name": "period", "title": "Period", "type": "int", "value": "$value", "min": 1, "max": 500}]}"""
}
