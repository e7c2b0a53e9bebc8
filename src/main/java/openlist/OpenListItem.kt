package openlist

/** A row of the vertical portfolio list's open page, known by [id]. */
interface OpenListItem {
    val id: String
}
