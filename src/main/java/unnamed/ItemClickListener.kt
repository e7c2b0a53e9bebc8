package unnamed

/** Told which row of a filter list was clicked or had its check changed. */
typealias ItemClickListener = (OperationItem) -> Unit
