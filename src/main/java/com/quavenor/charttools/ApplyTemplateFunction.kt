package com.quavenor.charttools

import com.quavenor.charttools.model.indicator.ChartIndicator
import io.reactivex.Single
import templates.ChartTemplate

/**
 * Puts [template]'s indicators and figures on chart [chartKey] (in place of the ones it had), given
 * the charts' indicators ([ChartTools.chartConfigs]); [interval] is that chart's candle size.
 */
class ApplyTemplateFunction(
    private val template: ChartTemplate,
    private val chartKey: String,
    @Suppress("unused") private val interval: Int
) : (Map<String, List<ChartIndicator>>) -> Single<ChartTemplate> {

    override fun invoke(charts: Map<String, List<ChartIndicator>>): Single<ChartTemplate> = Single.fromCallable {
        TabIndicatorsRepository.setIndicators(chartKey, template.indicators + template.figures)
        template
    }
}
