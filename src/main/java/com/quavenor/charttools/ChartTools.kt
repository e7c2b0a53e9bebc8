package com.quavenor.charttools

import com.quavenor.charttools.model.indicator.ChartIndicator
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
}
