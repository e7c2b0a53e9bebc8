package yy

/**
 * One state of the funds screen: the rows shown (the balance row, the history title and the
 * operations loaded so far), the page the next request asks for, and whether more pages remain.
 */
data class FundsState(
    val page: Int,
    val hasMore: Boolean,
    val items: List<unnamed.FundsListItem>
)
