package unnamed

/** Throws a NullPointerException with [message] (a required view missing from a layout). */
fun throwNullPointerException(message: String): Nothing = throw NullPointerException(message)
