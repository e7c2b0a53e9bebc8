package unnamed

import com.quavenor.charttools.model.indicator.MetaIndicator

/** An indicator the user can put on the chart. */
data class IndicatorItem(val indicator: MetaIndicator) : IndicatorListItem
