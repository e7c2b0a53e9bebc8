package z10

/** A pending-order row of the compact portfolio, known by [id]. */
interface PendingListItem {
    val id: String
}
