package pendinglist

/** A row of the vertical portfolio list's pending page, known by [id]. */
interface PendingItem {
    val id: String
}
