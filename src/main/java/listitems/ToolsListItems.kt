package listitems

import com.quavenor.charttools.model.IndicatorCategory

/** One page of the indicators pager: the indicators of [category], or the search results when it is null. */
data class IndicatorCategoryItem(val category: IndicatorCategory?, val title: String)
