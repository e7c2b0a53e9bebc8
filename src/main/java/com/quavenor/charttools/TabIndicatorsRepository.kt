package com.quavenor.charttools

import com.quavenor.charttools.model.indicator.ChartIndicator
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import java.util.concurrent.ConcurrentHashMap

/** The indicators put on each chart tab (by tab id), as the chart keeps them. */
object TabIndicatorsRepository {

    private val tabs = ConcurrentHashMap<String, BehaviorProcessor<List<ChartIndicator>>>()

    private fun tab(tabId: String) = tabs.getOrPut(tabId) { BehaviorProcessor.createDefault(emptyList()) }

    @JvmStatic
    fun setIndicators(tabId: String, indicators: List<ChartIndicator>) = tab(tabId).onNext(indicators)

    /** The tab's indicators now (none for a tab never set). */
    @JvmStatic
    fun getIndicators(tabId: String): Single<List<ChartIndicator>> = tab(tabId).firstOrError()

    /** The indicators of every tab set so far, by tab id. */
    @JvmStatic
    fun snapshot(): Map<String, List<ChartIndicator>> = tabs.mapValues { it.value.value ?: emptyList() }

    @JvmStatic
    fun observeIndicators(tabId: String): Flowable<List<ChartIndicator>> = tab(tabId).onBackpressureLatest()
}
