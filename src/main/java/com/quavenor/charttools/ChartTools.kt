package com.quavenor.charttools

import com.quavenor.charttools.model.indicator.ChartIndicator
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import templates.ChartTemplate

/** The chart tools panel's view of the charts: their indicators by chart key ([TabIndicatorsRepository]). */
object ChartTools {

    /** Templates applied to a chart from the panel, told to whoever follows them. */
    @JvmField
    val templateApplied: PublishProcessor<ChartTemplate> = PublishProcessor.create()

    /** The indicators on chart [chartKey], now and as they change. */
    @JvmStatic
    fun observeIndicators(chartKey: String): Flowable<List<ChartIndicator>> =
        TabIndicatorsRepository.observeIndicators(chartKey)

    /** The indicators of every chart by chart key, as they are when subscribed. */
    @JvmStatic
    fun chartConfigs(): Flowable<Map<String, List<ChartIndicator>>> =
        Flowable.fromCallable { TabIndicatorsRepository.snapshot() }

    /** Puts [indicator] on chart [chartKey], in place of the one with its id (set up again), else after the others. */
    @JvmStatic
    fun putIndicator(chartKey: String, indicator: ChartIndicator) {
        val indicators = TabIndicatorsRepository.getIndicators(chartKey).blockingGet().toMutableList()
        val index = indicators.indexOfFirst { it.id == indicator.id }
        if (index == -1) indicators += indicator else indicators[index] = indicator
        TabIndicatorsRepository.setIndicators(chartKey, indicators)
    }

    /** Takes every indicator off chart [chartKey]. */
    @JvmStatic
    fun clearIndicators(chartKey: String): Completable =
        Completable.fromAction { TabIndicatorsRepository.setIndicators(chartKey, emptyList()) }
}
