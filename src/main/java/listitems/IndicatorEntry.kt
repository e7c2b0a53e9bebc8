package listitems

import com.quavenor.charttools.model.IndicatorCategory
import com.quavenor.charttools.model.indicator.MetaIndicator

/** A row of the chart tools' indicators lists: a category header or an indicator. */
sealed interface IndicatorEntry

/** The header row of a category; taps on it open the category. */
data class CategoryHeaderItem(val categoryName: String?) : IndicatorEntry

/** An indicator row; [isSelected] marks the one selected in its page (not part of equality). */
data class IndicatorItem(val indicator: MetaIndicator) : IndicatorEntry {
    var isSelected: Boolean = false
}

/** One page of the indicators pager: the indicators of [category], or all of them when it is null (the search page). */
data class IndicatorCategoryItem(val category: IndicatorCategory?, val title: String)
