package items

import com.quavenor.charttools.model.indicator.ChartIndicator

/** A signal indicator on the chart, in the signals list; [selected] while it is the chosen one. */
data class SignalItem(val indicator: ChartIndicator, val selected: Boolean)
