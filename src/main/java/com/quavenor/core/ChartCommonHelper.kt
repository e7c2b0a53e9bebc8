package com.quavenor.core

import android.content.Context

/** Chart settings common to every chart: the stored scale factor of the chart's elements. */
object ChartCommonHelper {
    private const val PREFS = "chart_common"
    private const val SCALE_FACTOR = "scale_factor"

    /** The stored scale factor; 1 (the default size) until one is stored. */
    @JvmStatic
    fun getChartScaleFactor(context: Context): Float =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat(SCALE_FACTOR, 1f)
}
