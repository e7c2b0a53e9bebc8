package listitems

import com.quavenor.charttools.model.IndicatorCategory

/** An indicator row of the chart tools' lists: [unnamed.IndicatorItem]. */
typealias IndicatorItem = unnamed.IndicatorItem

/** One page of the indicators pager: the indicators of [category], or the search results when it is null. */
data class IndicatorCategoryItem(val category: IndicatorCategory?, val title: String)
