// Stands in for the native chart engine's library loader (com.quavenor.core.gl.ChartLibrary, which
// loads the GL chart renderer through JNI; not part of this source). It loads nothing and tells the
// indicators and figures the engine draws.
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

    /** The engine's indicator library: a JSON list of {type, name, figure}. */
    @JvmStatic
    fun indicators(): String = """[
        {"type": "SMA", "name": "Moving Average"},
        {"type": "EMA", "name": "Exponential Moving Average"},
        {"type": "BollingerBands", "name": "Bollinger Bands"},
        {"type": "RSI", "name": "RSI"},
        {"type": "MACD", "name": "MACD"},
        {"type": "Volume", "name": "Volume"},
        {"type": "Line", "name": "Line", "figure": true},
        {"type": "Fibonacci", "name": "Fibonacci lines", "figure": true}
    ]"""
}
