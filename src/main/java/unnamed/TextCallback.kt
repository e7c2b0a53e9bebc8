package unnamed

/** Reports the masked text of a date field. */
typealias TextCallback = (String) -> Unit
