package com.quavenor.charttools

import com.quavenor.charttools.analytics.DeleteIndicatorSource
import com.quavenor.core.data.prefs.OptionPrefsHolder
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.hor.managers.tab.TabHelper
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/** The chart's indicators, as the template screen reads them. */
object IndicatorDeleter {

    /** Whether charts show their indicators; on unless switched off (kept beside "show_trades"). */
    @JvmStatic
    fun isShowIndicators(): Boolean = OptionPrefsHolder.getBoolean(SHOW_INDICATORS, true)

    private const val SHOW_INDICATORS = "show_indicators"

    /** The indicators of chart tab [tabId]; [TabIndicators.findByAssetId] keeps them while the tab shows that asset. */
    @JvmStatic
    fun getByTab(tabId: Int): Single<TabIndicators> =
        TabIndicatorsRepository.getIndicators(tabId.toString()).map { TabIndicators(tabId, it) }

    class TabIndicators(val tabId: Int, val indicators: List<ChartIndicator>) {
        fun findByAssetId(assetId: Int): Maybe<TabIndicators> = Maybe.fromCallable {
            takeIf { TabHelper.instance().getCurrentTab()?.let { it.id == tabId && it.assetId == assetId } == true }
        }
    }

    /** Takes the indicator [indicatorId] off the chart tab [tabId] (from the chart's own close icon, or [source]). */
    @JvmStatic
    fun delete(tabId: Int, indicatorId: Int, source: DeleteIndicatorSource): Completable =
        TabIndicatorsRepository.getIndicators(tabId.toString())
            .flatMapCompletable { indicators ->
                Completable.fromAction { TabIndicatorsRepository.setIndicators(tabId.toString(), indicators.filter { it.id != indicatorId }) }
            }
}
