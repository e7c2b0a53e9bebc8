package unnamed

/** One row of an operation-history filter list: its title and whether it is selected. */
data class OperationItem(
    val title: CharSequence,
    val isChecked: Boolean,
)
