package charting

/** The chart's type: [com.quavenor.core.data.model.chart.ChartType]. */
typealias ChartType = com.quavenor.core.data.model.chart.ChartType
