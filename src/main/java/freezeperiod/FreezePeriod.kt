package freezeperiod

/**
 * One freeze period of a staking transfer as the period sheet lists it: its name, the date (ms)
 * the money stays frozen until, and whether it is the chosen one.
 */
data class FreezePeriod(
    val title: String,
    val date: Long,
    val isSelected: Boolean
)

/** The period sheet: open or closed, and the periods it lists (one of them selected). */
data class FreezePeriodListState(
    val expanded: Boolean,
    val periods: List<FreezePeriod>
)
