package unnamed

import com.quavenor.charttools.model.IndicatorCategory

/** A group of indicators (a category); opening it shows its indicators. */
data class IndicatorGroupItem(val category: IndicatorCategory) : IndicatorListItem
