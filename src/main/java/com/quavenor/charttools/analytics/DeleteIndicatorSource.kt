package com.quavenor.charttools.analytics

/** Where the user removed an indicator from, as the analytics "source" names it. */
enum class DeleteIndicatorSource(val analyticsValue: String) {
    /** The remove icon of the indicator on the chart. */
    CHART_ICON("chart"),

    /** The chart tools panel. */
    TOOLS_PANEL("traderoom")
}
