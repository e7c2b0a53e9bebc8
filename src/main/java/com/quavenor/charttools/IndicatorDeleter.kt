package com.quavenor.charttools

import com.quavenor.core.data.prefs.OptionPrefsHolder

/** The chart's indicators, as the template screen reads them. */
object IndicatorDeleter {

    /** Whether charts show their indicators; on unless switched off (kept beside "show_trades"). */
    @JvmStatic
    fun isShowIndicators(): Boolean = OptionPrefsHolder.getBoolean(SHOW_INDICATORS, true)

    private const val SHOW_INDICATORS = "show_indicators"
}
