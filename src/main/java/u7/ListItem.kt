package u7

/** A row of a list screen. */
interface ListItem

/** The row that shows while the list loads; all such rows are equal. */
class ProgressListItem : ListItem {
    override fun equals(other: Any?): Boolean = other is ProgressListItem
    override fun hashCode(): Int = javaClass.hashCode()
}
