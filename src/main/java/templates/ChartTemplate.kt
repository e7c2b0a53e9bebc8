package templates

import com.quavenor.charttools.model.chart.ChartConfig
import com.quavenor.charttools.model.indicator.ChartIndicator

/** A saved chart template: its chart settings ([config], null to keep the chart's), indicators and figures. */
data class ChartTemplate(
    val id: Long,
    val name: String,
    val config: ChartConfig?,
    val indicators: List<ChartIndicator>,
    val figures: List<ChartIndicator>
) {
    /** The drawn figures (lines, channels...), as the templates page counts them. */
    val lines: List<ChartIndicator> get() = figures
}
