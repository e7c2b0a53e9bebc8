package items

/** Something a drawing figure can be drawn on: the chart (id -1) or one of the tab's indicators. */
data class IndicatorHost(val id: Int, val title: String)
