package prizepool

import com.quavenor.core.LazyString

/** A tournament's prize pool: one entry per place (or range of places) with its prize. */
data class PrizePool(
    val prizePool: List<Entry>,
) {
    data class Entry(val places: LazyString, val prize: LazyString)
}
