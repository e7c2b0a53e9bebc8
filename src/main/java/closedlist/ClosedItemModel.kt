package closedlist

/** A row of the vertical portfolio list's closed page, known by [id]. */
interface ClosedItemModel {
    val id: String
}
