package zx

/** A row of the leaderboard panel's filter selector: [item] is the filter value it picks. */
interface FilterSelectorItem<T> {
    val item: T
}
