package indicatoradapter

/** The chart tools' indicators list: [com.quavenor.charttools.tools.adapters.IndicatorsAdapter]. */
typealias IndicatorsAdapter = com.quavenor.charttools.tools.adapters.IndicatorsAdapter
