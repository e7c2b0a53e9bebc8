package unnamed

/** Gets the state of a date mask once it is attached. */
typealias StateCallback = (DateMaskState) -> Unit
