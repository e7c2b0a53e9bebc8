package errors

/** The error for a list view type an adapter does not handle. */
fun createException(viewType: Int): Throwable = IllegalArgumentException("Unsupported viewType: $viewType")
