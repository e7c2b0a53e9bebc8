package unnamed

import com.quavenor.charttools.model.IndicatorCategory

/** A group of indicators (a category); opening it shows its indicators. */
data class IndicatorGroupItem(val category: IndicatorCategory) : IndicatorListItem {
    /** The category's name, as its header shows it. */
    val categoryName: String? get() = category.name
}
