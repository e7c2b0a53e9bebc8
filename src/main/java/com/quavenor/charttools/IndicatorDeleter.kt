package com.quavenor.charttools

import com.quavenor.charttools.analytics.DeleteIndicatorSource
import com.quavenor.core.data.prefs.OptionPrefsHolder
import io.reactivex.Completable

/** The chart's indicators, as the template screen reads them. */
object IndicatorDeleter {

    /** Whether charts show their indicators; on unless switched off (kept beside "show_trades"). */
    @JvmStatic
    fun isShowIndicators(): Boolean = OptionPrefsHolder.getBoolean(SHOW_INDICATORS, true)

    private const val SHOW_INDICATORS = "show_indicators"

    /** Takes the indicator [indicatorId] off the chart tab [tabId] (from the chart's own close icon, or [source]). */
    @JvmStatic
    fun delete(tabId: Int, indicatorId: Int, source: DeleteIndicatorSource): Completable =
        TabIndicatorsRepository.getIndicators(tabId.toString())
            .flatMapCompletable { indicators ->
                Completable.fromAction { TabIndicatorsRepository.setIndicators(tabId.toString(), indicators.filter { it.id != indicatorId }) }
            }
}
