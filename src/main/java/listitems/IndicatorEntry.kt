package listitems

/** A row of the chart tools' indicators list: [unnamed.IndicatorListItem]. */
typealias IndicatorEntry = unnamed.IndicatorListItem
