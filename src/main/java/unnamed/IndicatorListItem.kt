package unnamed

/** A row of the chart tools' indicators list. */
interface IndicatorListItem
